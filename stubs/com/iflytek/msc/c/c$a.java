// Stand-in for the iFlytek speech SDK (com.iflytek.msc), a device service that can't be had here: what a
// session thread does.
package com.iflytek.msc.c;

public enum c$a {
	upload, download, query
}
