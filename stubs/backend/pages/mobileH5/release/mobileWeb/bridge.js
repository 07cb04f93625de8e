// Shared by the tab pages; each page's getData (which the app calls once a page has loaded) calls syncToken.
function go(a) { return mobileObject.dataBridge(a.getAttribute('data-bridge')); }
function syncToken() {
	var b = {};
	try { b = JSON.parse(mobileObject.dataBridge('{"targetVC":"getBasic"}') || '{}'); } catch (e) {}
	if (!b.zg_token && b.userName) {
		var x = new XMLHttpRequest();
		x.open('POST', '/lordavel_2_0/personal_user/authenticate', false);
		x.setRequestHeader('Content-Type', 'application/json');
		x.send(JSON.stringify({username: b.userName, password: b.passWord}));
		try { b.zg_token = JSON.parse(x.responseText).token; } catch (e) {}
		if (b.zg_token) mobileObject.dataBridge(JSON.stringify({targetVC: 'token', zg_token: b.zg_token}));
	}
	if (b.zg_token && document.body.hasAttribute('data-user') && location.search.indexOf('token=') < 0)
		location.replace(location.pathname + '?token=' + encodeURIComponent(b.zg_token));
}
