/*
 * Receives broadcasts from the push library and logs each one by its action. When the user opens a
 * notification, it starts MainActivity in a new task, passing a tab to focus when the
 * notification's extra JSON asks for it. setJSONObject parses that JSON and chooses the launch; if
 * parsing throws, onReceive still launches MainActivity without a tab.
 */
package com.lordaVel.personalEdition;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.lordaVel.personalEdition.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver
{
    /**
     * Holds the last parsed extra; only setJSONObject writes it.
     */
    private JSONObject js          = null;
    
    @Override
    public void onReceive( Context context, Intent intent )
    {
        Bundle bundle = intent.getExtras();
        // Read before branching, so it is logged for every action, as null when the broadcast
        // carries no registration id.
        String regId = bundle.getString( JPushInterface.EXTRA_REGISTRATION_ID );
        LogUtil.info( "[MyReceiver] 接收Registration Id : " + regId );
        if ( JPushInterface.ACTION_REGISTRATION_ID.equals( intent.getAction() ) )
        {
            LogUtil.info( "[MyReceiver] 接收Registration Id : " + regId );
        }
        else if ( JPushInterface.ACTION_MESSAGE_RECEIVED.equals( intent.getAction() ) )
        {
            // server's push msg.
            LogUtil.info( "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString( JPushInterface.EXTRA_MESSAGE ) );
        }
        else if ( JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals( intent.getAction() ) )
        {
            LogUtil.info( "[MyReceiver] 接收到推送下来的通知" );
            // Bundle.getInt gives 0 when the id is absent.
            int notifactionId = bundle.getInt( JPushInterface.EXTRA_NOTIFICATION_ID );
            LogUtil.info( "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId );
        }
        else if ( JPushInterface.ACTION_NOTIFICATION_OPENED.equals( intent.getAction() ) )
        {
            LogUtil.info( "[MyReceiver] 用户点击打开了通知" );
            // The extra JSON decides which tab MainActivity opens. If parsing fails, the error is
            // printed and MainActivity opens on its default tab.
            String str = bundle.getString( JPushInterface.EXTRA_EXTRA );
            LogUtil.info( "TAG_str :" + str );
            try
            {
                setJSONObject( context, str );
            }
            catch ( JSONException e )
            {

                e.printStackTrace();
                Intent i = new Intent(context,MainActivity.class);
                // A receiver's context is not an activity, so the new-task flag is needed to start
                // one.
                i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                context.startActivity( i );
            }

        }
        else if ( JPushInterface.ACTION_RICHPUSH_CALLBACK.equals( intent.getAction() ) )
        {
            LogUtil.info( "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString( JPushInterface.EXTRA_EXTRA ) );

        }
        else if ( JPushInterface.ACTION_CONNECTION_CHANGE.equals( intent.getAction() ) )
        {
            // Reads as false when the broadcast leaves out the extra.
            boolean connected = intent.getBooleanExtra( JPushInterface.EXTRA_CONNECTION_CHANGE, false );
            LogUtil
                    .info( "[MyReceiver]" + intent.getAction() + " connected state change to " + connected );
        }
        else
        {
            LogUtil.info( "[MyReceiver] Unhandled intent - " + intent.getAction() );
        }
    }

    public void setJSONObject( final Context context, String str ) throws JSONException
    {
        LogUtil.info( "setJSONObject :" );
        // A null, empty or "{}" extra skips parsing and launches MainActivity on its default tab.
        if ( ( str != null ) && ( !"".equals( str ) ) && ( !"{}".equals( str ) ) )
        {
            this.js = new JSONObject( str );
            LogUtil.info( "JSONObject js:" + js );
            // getInt throws JSONException when the key is missing or not a number, which sends
            // onReceive to its plain launch.
            int msg = js.getInt( "target_view_type" );
            LogUtil.info( "target_view_type :" + msg );
            // For example, {"target_view_type":1000} asks for focus_tab 2, and any other number
            // gives a plain launch.
            if ( msg == 1000 )
            {
                Intent i = new Intent(context,MainActivity.class);
                i.putExtra( "focus_tab", 2 );
                i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                context.startActivity( i );

            }
            else
            {
                Intent i = new Intent(context,MainActivity.class);
                i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                context.startActivity( i );
            }
        }
        else
        {
            Intent i = new Intent(context,MainActivity.class);
            i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            context.startActivity( i );
        }
    }

}
