/*
 * Route travel modes; LeheApplication.routeMode starts as DRIVING.
 */
package com.beldavio.voice;

public enum RouteMode {
	DRIVING, TRANSIT, WALKING;
}
