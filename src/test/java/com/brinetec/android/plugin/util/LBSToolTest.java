/*
 * Checks the location answers of the bridge and LBSTool against Robolectric's location manager. A
 * location saved with DeviceUtils.saveValue is answered at once. With none saved, a query starts
 * and its fix is kept in LBSTool.mLocation. A direct query reports through callback cb.
 */
package com.brinetec.android.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.util.Base64;

import com.brinetec.android.plugin.DeviceUtils;
import com.brinetec.android.plugin.PluginTestCase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;

public class LBSToolTest extends PluginTestCase {

	private ShadowLocationManager locationManager;

	private final Location fix = new Location(LocationManager.GPS_PROVIDER);

	@Before
	public void noLocation() {
		// The static cached location is cleared so that a fix from an earlier test does not
		// answer.
		LBSTool.mLocation = null;
		locationManager = shadowOf(activity.getSystemService(LocationManager.class));
		locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		fix.setLatitude(31.25);
		fix.setLongitude(121.5);
		fix.setTime(System.currentTimeMillis());
	}

	private void assertFix(JSONObject lbs) throws Exception {
		assertEquals(0, lbs.getInt("errCode"));
		assertEquals(31.25, lbs.getDouble("LbsLat"), 0);
		assertEquals(121.5, lbs.getDouble("LbsLon"), 0);
		// The lbs field is Base64 of longitude then latitude, separated by a comma.
		assertEquals("121.5,31.25", new String(Base64.decode(lbs.getString("lbs"), Base64.NO_WRAP), "utf-8"));
	}

	@Test
	public void getSynLBSReturnsTheStoredLocation() throws Exception {
		DeviceUtils.saveValue(activity, "brinetecLat", "31.25");
		DeviceUtils.saveValue(activity, "brinetecLon", "121.5");
		assertFix(new JSONObject(bridge.syn("getSynLBS")));
	}

	@Test
	public void getSynLBSWithNoneStartsAQuery() throws Exception {
		// errCode 1 means nothing is stored yet. The query it starts registers a listener, which
		// is awaited before the fix is sent.
		assertEquals(1, new JSONObject(bridge.syn("getSynLBS")).getInt("errCode"));
		// The fix reaches the listener, which stops listening
		await(() -> !locationManager.getLocationUpdateListeners().isEmpty());
		locationManager.simulateLocation(fix);
		await(() -> locationManager.getLocationUpdateListeners().isEmpty() && LBSTool.mLocation != null);
		assertFix(new JSONObject(bridge.syn("getSynLBS")));
	}

	@Test
	public void queryReportsToThePage() throws Exception {
		locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		String page = pageGets(() -> new LBSTool(activity, bridge, "cb").startQuryLocation());
		// The callback gives latitude before longitude, the reverse of the lbs field.
		assertEquals("[0,\"获取成功\",31.25,121.5]", callback(page).toString());
	}
}
