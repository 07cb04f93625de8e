/*
 * Starts the push library when the process begins: debug logging on, initialised with this
 * application, and at most five recent notifications kept.
 */
package com.lordaVel.personalEdition;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

public class LordavelApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        LogUtil.info( "LordavelApplication onCreate" );
        JPushInterface.setDebugMode( true );
        JPushInterface.init( this );
        JPushInterface.setLatestNotificationNumber( this, 5 );
    }
}
