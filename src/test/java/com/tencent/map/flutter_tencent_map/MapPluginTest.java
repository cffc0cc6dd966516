/*
 * Robolectric tests that drive the map plugin as Dart does, through calls on the initializer
 * channel and the per-view channel, and then inspect the SDK objects the plugin configured and the
 * messages it sent back. Each test starts MainActivity, whose engine registers the plugin. view()
 * builds a map with view id 1, which is why the view channel ends in _1. call() requires a success
 * reply and unwraps it, and lastToDart() renders the latest outgoing message as the method plus
 * its argument map for string comparison.
 */
package com.tencent.map.flutter_tencent_map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.tencent.map.flutter_tencent_map.overlay.marker.TencentMarkerController;
import com.tencent.map.flutter_tencent_map.utils.PluginLog;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerCollisionItem;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.xiaopig.xiaopig_admin.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MapPluginTest {
    private static final String INIT = "com.tencent.map/initializer";
    private static final String VIEW = "com.tencent.map/tencent_map_1";
    private ActivityController<MainActivity> activity;
    private FlutterEngine engine;
    private BinaryMessenger messenger;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so a map created afterwards
        // begins resumed.
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        engine = activity.get().getFlutterEngine();
        messenger = engine.getDartExecutor().getBinaryMessenger();
    }

    private Object call(String channel, String method, Object args) {
        BinaryMessenger.Reply reply = messenger.call(channel, method, args);
        // An error or notImplemented reply fails the test here; tests that expect those replies
        // call the messenger directly.
        assertEquals("success", reply.kind);
        return reply.value;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Arguments are read as key then value, so the count must be even.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static List<Object> list(Object... values) {
        // Copied into an ArrayList so the list can grow, unlike the fixed-size Arrays.asList view.
        return new ArrayList<>(Arrays.asList(values));
    }

    /** Shows a map as Dart does, through the factory the plugin registered. */
    private TencentMapPlatformView view(Map<String, Object> args) {
        return (TencentMapPlatformView) engine.getPlatformViewRegistry()
                .createView("com.tencent.map/tencent_map", activity.get(), 1, args);
    }

    /** The last message sent to Dart as "method arguments". */
    private String lastToDart() {
        // Each sent entry is channel, method and arguments; the latest one must belong to the view
        // channel.
        Object[] sent = messenger.toDart.get(messenger.toDart.size() - 1);
        assertEquals(VIEW, sent[0]);
        return sent[1] + " " + sent[2];
    }

    @Test
    public void initializerStartsTheSdkOnceAndHandsItPrivacyAndCache() {
        int starts = TencentMapInitializer.startCount;
        // Starting twice must reach the SDK only once.
        call(INIT, "start", null);
        call(INIT, "start", null);
        assertEquals(starts + 1, TencentMapInitializer.startCount);

        call(INIT, "setAgreePrivacy", map("agreePrivacy", true));
        assertTrue(TencentMapInitializer.agreePrivacy);
        call(INIT, "setAgreePrivacy", map("agreePrivacy", false));
        assertFalse(TencentMapInitializer.agreePrivacy);
        call(INIT, "setAgreePrivacy", map("agreePrivacy", true));
        // A call with no arguments counts as not agreeing and resets the flag to false.
        call(INIT, "setAgreePrivacy", null);
        assertFalse(TencentMapInitializer.agreePrivacy);

        int clears = TencentMapInitializer.cacheClears;
        assertEquals(true, call(INIT, "clearCache", null));
        assertEquals(clears + 1, TencentMapInitializer.cacheClears);
    }

    @Test
    public void initializerTurnsPluginAndSdkLoggingOn() {
        PluginLog.setEnabled(false);
        call(INIT, "enableFlutterPluginLog", null);
        assertTrue(PluginLog.isEnabled());

        call(INIT, "enableSdkLog", map("android", map("enabled", true, "level", 3)));
        assertTrue(TencentMapInitializer.logEnabled);
        assertEquals(3, TencentMapInitializer.logLevel);
        // Only the android section is read, so a map holding just ios settings leaves the earlier
        // enabled flag and level 3 as they were.
        call(INIT, "enableSdkLog", map("ios", map("enabled", false, "level", 1)));
        assertTrue(TencentMapInitializer.logEnabled);
        assertEquals(3, TencentMapInitializer.logLevel);
    }

    @Test
    public void mapViewIsMadeWithItsOptionsAndCameraAndFollowsTheActivity() {
        // The key comes from apiKey.androidKey, the options reach the UI settings and the map, and
        // the target list is read as latitude then longitude.
        TencentMapPlatformView view = view(map("apiKey", map("androidKey", "KEY"),
                "options", map("compassEnabled", true, "mapType", 1),
                "initialCameraPosition", map("target", list(31.2, 121.5), "zoom", 12)));
        assertEquals("KEY", view.mapView.options.mapKey);
        assertTrue(view.tencentMap.getUiSettings().compassEnabled);
        assertEquals(1, view.tencentMap.mapType);
        assertEquals(new LatLng(31.2, 121.5), view.tencentMap.getCameraPosition().target);

        // The map view mirrors the activity: it starts resumed, then pauses and resumes with it.
        assertEquals("resumed", view.mapView.state);
        activity.pause();
        assertEquals("paused", view.mapView.state);
        activity.resume();
        assertEquals("resumed", view.mapView.state);

        view.dispose();
        // After dispose the view channel has no handler, so calls answer notImplemented, and later
        // activity events do not revive the destroyed view.
        assertEquals("destroyed", view.mapView.state);
        assertEquals("notImplemented", messenger.call(VIEW, "map#getCameraPosition", null).kind);
        activity.pause();
        assertEquals("destroyed", view.mapView.state);
    }

    @Test
    public void mapViewAppliesOptionsAndTileCalls() {
        // limitBounds is two corners given as lat-lng lists; the corner (31, 121) ends up as
        // north-east.
        TencentMapPlatformView view = view(map("options", map("minMaxZoomPreference", list(4, 18),
                "logoPosition", map("position", 2), "limitBounds", list(list(30, 120), list(31, 121)))));
        assertEquals(new LatLng(31, 121), view.tencentMap.restrictBounds.northeast);
        // In an update, a null limitBounds clears the restriction, a null logoPosition keeps the
        // earlier 2, and a null upper bound in minMaxZoomPreference keeps the old max 18 while the
        // min becomes 5.
        call(VIEW, "map#update", map("options", map("trafficEnabled", true, "limitBounds", null,
                "logoPosition", null, "minMaxZoomPreference", list(5, null))));
        TencentMap map = view.tencentMap;
        assertTrue(map.trafficEnabled);
        assertNull(map.restrictBounds);
        assertEquals(2, map.getUiSettings().logoPosition);
        assertEquals(5f, map.minZoomLevel, 0);
        assertEquals(18f, map.maxZoomLevel, 0);

        // The color int is negative because its alpha byte is 0x80, and it is passed through
        // unchanged.
        call(VIEW, "map#setPolygonHollowColor", map("color", 0x80FF0000));
        assertEquals(0x80FF0000, map.polygonHollowColor);
        call(VIEW, "map#setTileOverlayFadeIn", map("fadeIn", false));
        assertFalse(map.tileOverlayFadeIn);
        call(VIEW, "map#clearTileOverlayCache", null);
        assertEquals(1, map.tileCacheClears);
        // An unknown method name answers notImplemented rather than an error.
        assertEquals("notImplemented", messenger.call(VIEW, "map#nope", null).kind);
    }

    @Test
    public void cameraMovesAreReadBackAndReportedToDart() {
        view(map());
        // All values are doubles, so the map read back after the move can equal the one that was
        // sent.
        Map<String, Object> camera = map("target", list(30.5, 114.25), "zoom", 15.0, "tilt", 30.0, "bearing", 90.0);
        call(VIEW, "camera#move", map("cameraPosition", camera));
        assertEquals(camera, call(VIEW, "map#getCameraPosition", null));
        // Cleared so that the indexes below count only the animation's events.
        messenger.toDart.clear();
        camera.put("zoom", 16.0);
        call(VIEW, "camera#animate", map("cameraPosition", camera));
        assertEquals("camera#onMoveStarted", messenger.toDart.get(0)[1]);
        assertEquals("camera#onMove", messenger.toDart.get(1)[1]);
        // The animation reports a start, then a move, and last an idle event carrying the final
        // position with zoom 16.
        assertEquals("camera#onIdle {position=" + camera + "}", lastToDart());
    }

    @Test
    public void mapTapsReachDart() {
        TencentMap map = view(map()).tencentMap;
        // Listeners are invoked directly, as the SDK would; positions go out as [lat, lng]
        // doubles, and a POI tap also sends its name.
        map.mapClickListener.onMapClick(new LatLng(1, 2));
        assertEquals("map#onTap {position=[1.0, 2.0]}", lastToDart());
        map.mapLongClickListener.onMapLongClick(new LatLng(3, 4));
        assertEquals("map#onLongPress {position=[3.0, 4.0]}", lastToDart());
        map.poiClickListener.onClicked(new MapPoi("站点", new LatLng(5, 6)));
        assertEquals("map#onPoiTap {name=站点, position=[5.0, 6.0]}", lastToDart());
    }

    @Test
    public void markersAreAddedChangedAndRemoved() {
        TencentMap map = view(map()).tencentMap;
        call(VIEW, "markers#update", map("markersToAdd", list(
                map("markerId", "a", "position", list(30, 120), "title", "A", "collisions", list("POI", "MARKER")),
                map("markerId", "b", "position", list(31, 121), "alpha", 0.5))));
        assertEquals(2, map.overlays.size());
        // Takes the first overlay, which the test expects to be a, the first marker added.
        Marker a = (Marker) map.overlays.values().iterator().next();
        assertEquals(new LatLng(30, 120), a.position);
        // Kept so the test can show below whether a change replaces the collision array.
        MarkerCollisionItem[] collisions = a.collisions;

        // A change or removal naming an unknown id is ignored, while the known ids are still
        // processed.
        call(VIEW, "markers#update", map(
                "markersToChange", list(map("markerId", "a", "title", "A2", "collisions", list("MARKER", "POI")),
                        map("markerId", "unknown", "title", "X")),
                "markerIdsToRemove", list("b", "unknown")));
        assertEquals("A2", a.title);
        // The same items in another order count as unchanged, so the array instance is left in
        // place.
        assertSame(collisions, a.collisions);
        assertEquals(Arrays.asList(a.getId()), new ArrayList<>(map.overlays.keySet()));

        call(VIEW, "markers#update", map("markersToChange", list(map("markerId", "a", "collisions", list("POI")))));
        // A real difference replaces the collisions with the new set.
        assertArrayEquals(new MarkerCollisionItem[]{MarkerCollisionItem.POI}, a.collisions);
    }

    @Test
    public void markerCollisionItemsCompareIgnoringOrderAndCountingDuplicates() {
        Marker marker = new TencentMap().addMarker(new MarkerOptions(new LatLng(0, 0)));
        TencentMarkerController controller = new TencentMarkerController(marker);
        MarkerCollisionItem poi = MarkerCollisionItem.POI;
        MarkerCollisionItem markerItem = MarkerCollisionItem.MARKER;
        // A marker with no collisions set equals both null and a lone NONE.
        assertTrue(controller.collisionItemsEquals(null));
        assertTrue(controller.collisionItemsEquals(new MarkerCollisionItem[]{MarkerCollisionItem.NONE}));
        controller.setCollisions(poi, markerItem);
        assertTrue(controller.collisionItemsEquals(new MarkerCollisionItem[]{markerItem, poi}));
        // The comparison ignores order but counts each item, so two POIs differ from POI plus
        // MARKER, and a shorter list differs too.
        assertFalse(controller.collisionItemsEquals(new MarkerCollisionItem[]{poi, poi}));
        assertFalse(controller.collisionItemsEquals(new MarkerCollisionItem[]{poi}));
    }

    @Test
    public void polylinesAreAddedChangedRemovedAndTapped() {
        TencentMap map = view(map()).tencentMap;
        // r1's color arrives as the long 0xFF0000FFL and is stored as the int with the same bits.
        call(VIEW, "polylines#update", map("polylinesToAdd", list(
                map("polylineId", "r1", "points", list(list(30, 120), list(30.1, 120.1)), "color", 0xFF0000FFL),
                map("polylineId", "r2", "points", list(list(31, 121), list(31.1, 121.1))))));
        assertEquals(2, map.overlays.size());
        Polyline r1 = (Polyline) map.overlays.values().iterator().next();
        assertEquals(0xFF0000FF, r1.options.color);

        call(VIEW, "polylines#update", map("polylinesToChange", list(map("polylineId", "r1", "width", 12)),
                "polylineIdsToRemove", list("r2")));
        // The integer width 12 is stored as 12f, and removing r2 leaves one overlay.
        assertEquals(12f, r1.options.width, 0);
        assertEquals(1, map.overlays.size());

        map.polylineClickListener.onPolylineClick(r1, new LatLng(30, 120));
        // A tap on the SDK polyline is reported under the Dart-side polylineId.
        assertEquals("polyline#onTap {polylineId=r1}", lastToDart());
    }

    private static byte[] png(int color) {
        // A 2x2 bitmap filled with one color and PNG-encoded gives texture bytes; different colors
        // give different bytes, so swapping textures counts as a change.
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A change of dash, holes, texture or spacing re-adds the polygon, others apply in place; taps keep its id. */
    @Test
    public void polygonsAreAddedRemovedAndRebuiltOnlyWhenDashHolesTextureOrSpacingChange() {
        TencentMap map = view(map()).tencentMap;
        List<Object> points = list(list(30, 120), list(30, 121), list(31, 121));
        // p starts with a dash pattern and a texture so later rows have values to replace; gone
        // exists only to be removed.
        call(VIEW, "polygons#update", map("polygonsToAdd", list(map("polygonId", "p", "points", points,
                "dashPattern", list(10, 5), "strokeTexture", png(0xFFFF0000)), map("polygonId", "gone", "points", points))));
        assertEquals(2, map.overlays.size());
        // The unknown id removed alongside gone is ignored, and only p remains.
        call(VIEW, "polygons#update", map("polygonIdsToRemove", list("gone", "unknown")));
        // Each row holds an option, its new value and whether that change must re-add the polygon;
        // only fillColor is applied in place.
        Object[][] changes = {
                {"fillColor", 0x55FF0000, false},
                {"dashPattern", list(8, 4), true}, {"holePoints", list(list(list(30.2, 120.5), list(30.3, 120.6),
                list(30.4, 120.5))), true}, {"strokeTextureSpacing", 6, true},
                {"strokeTexture", png(0xFF0000FF), true}};
        // One map is changed row by row, so each update differs from the previous state only in
        // that row's key while earlier changes persist.
        Map<String, Object> options = map("polygonId", "p", "points", points, "dashPattern", list(10, 5),
                "strokeTexture", png(0xFFFF0000));
        for (Object[] change : changes) {
            Polygon before = (Polygon) map.overlays.values().iterator().next();
            options.put((String) change[0], change[1]);
            call(VIEW, "polygons#update", map("polygonsToChange", list(options)));
            Polygon after = (Polygon) map.overlays.values().iterator().next();
            // A rebuild shows as a new SDK id on the overlay now on the map.
            assertEquals(change[0] + " rebuilds", change[2], !before.getId().equals(after.getId()));
            assertEquals(1, map.overlays.size());
            messenger.toDart.clear();
            // Both the old and the current polygon are tapped. After a rebuild the old one sends
            // nothing, giving one message; otherwise both are the same polygon and two messages
            // are sent.
            map.polygonClickListener.onPolygonClick(before, new LatLng(30.5, 120.5));
            map.polygonClickListener.onPolygonClick(after, new LatLng(30.5, 120.5));
            assertEquals((Boolean) change[2] ? 1 : 2, messenger.toDart.size());
            // Either way, the tap is reported under the Dart id p.
            assertEquals("polygon#onTap {polygonId=p}", lastToDart());
        }
        Polygon last = (Polygon) map.overlays.values().iterator().next();
        // The final polygon holds the last value of every row: pattern 8,4, one hole ring, the new
        // fill color and a non-zero spacing.
        assertEquals(Arrays.asList(8, 4), last.options.pattern);
        assertEquals(1, last.options.holes.size());
        assertEquals(0x55FF0000, last.options.fillColor);
        assertNotEquals(0, last.options.strokeTextureSpacing);
    }
}
