/*
 * lhlib: the native part of com.beldavio.lhlib.AS.
 *
 * fo({latitude, longitude}) takes a device fix (WGS-84, degrees) and returns {north, east}: the
 * offsets in metres that move it onto the China mainland map grid (GCJ-02). AS.correctOffset reads
 * north as metres of latitude (111132.95 m a degree) and east as the arc length along the fix's
 * latitude on a sphere of radius 6371009 m. Outside mainland China the offsets are {0, 0}, and AS
 * keeps the point unchanged.
 */
#include <jni.h>
#include <math.h>

#define GCJ_A 6378245.0
#define GCJ_EE 0.00669342162296594323
#define METRES_PER_LAT_DEGREE 111132.95
#define EARTH_RADIUS 6371009.0

static int out_of_china(double lat, double lon)
{
	return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
}

static double transform_lat(double x, double y)
{
	double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(fabs(x));
	ret += (20.0 * sin(6.0 * x * M_PI) + 20.0 * sin(2.0 * x * M_PI)) * 2.0 / 3.0;
	ret += (20.0 * sin(y * M_PI) + 40.0 * sin(y / 3.0 * M_PI)) * 2.0 / 3.0;
	ret += (160.0 * sin(y / 12.0 * M_PI) + 320.0 * sin(y * M_PI / 30.0)) * 2.0 / 3.0;
	return ret;
}

static double transform_lon(double x, double y)
{
	double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(fabs(x));
	ret += (20.0 * sin(6.0 * x * M_PI) + 20.0 * sin(2.0 * x * M_PI)) * 2.0 / 3.0;
	ret += (20.0 * sin(x * M_PI) + 40.0 * sin(x / 3.0 * M_PI)) * 2.0 / 3.0;
	ret += (150.0 * sin(x / 12.0 * M_PI) + 300.0 * sin(x / 30.0 * M_PI)) * 2.0 / 3.0;
	return ret;
}

/* The GCJ-02 shift of a WGS-84 point, in degrees. */
static void gcj_delta(double lat, double lon, double *dlat, double *dlon)
{
	double rad_lat = lat / 180.0 * M_PI;
	double magic = sin(rad_lat);
	double sqrt_magic;

	magic = 1 - GCJ_EE * magic * magic;
	sqrt_magic = sqrt(magic);
	*dlat = transform_lat(lon - 105.0, lat - 35.0) * 180.0 / ((GCJ_A * (1 - GCJ_EE)) / (magic * sqrt_magic) * M_PI);
	*dlon = transform_lon(lon - 105.0, lat - 35.0) * 180.0 / (GCJ_A / sqrt_magic * cos(rad_lat) * M_PI);
}

JNIEXPORT jdoubleArray JNICALL Java_com_beldavio_lhlib_AS_fo(JNIEnv *env, jobject self, jdoubleArray src)
{
	jdouble in[2], out[2] = { 0, 0 };
	jdoubleArray result;

	(*env)->GetDoubleArrayRegion(env, src, 0, 2, in);
	if (!out_of_china(in[0], in[1])) {
		double dlat, dlon, phi = in[0] / 180.0 * M_PI;

		gcj_delta(in[0], in[1], &dlat, &dlon);
		out[0] = dlat * METRES_PER_LAT_DEGREE;
		/* the great-circle distance between the fix and the point dlon east of it */
		out[1] = copysign(2 * EARTH_RADIUS * asin(cos(phi) * sin(fabs(dlon) / 180.0 * M_PI / 2)), dlon);
	}
	result = (*env)->NewDoubleArray(env, 2);
	(*env)->SetDoubleArrayRegion(env, result, 0, 2, out);
	return result;
}
