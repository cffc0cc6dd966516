/*
 * Replays a script against a real MainActivity under Robolectric, taking one JSON object per line.
 * Each step is one of: a method call on a channel, creating a platform view, a tap on a map view,
 * the speech engine finishing its init, or advancing the main looper's clock. After every step it
 * prints each message the app has sent toward Dart since the previous step. The output therefore
 * interleaves replies to scripted calls ("<-") with the app's own outgoing calls ("->") in the
 * order they happened.
 */
package com.xiaopig.xiaopig_admin;

import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import com.tencent.map.flutter_tencent_map.TencentMapPlatformView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The app's start (README): plays the Dart side from the -Dcalls file. Not in the normal test run. */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {
    /**
     * Recursively turns an org.json tree into HashMap, ArrayList and plain values, so channel
     * arguments match what a Dart codec would hand over. For example, {"a":[1,null]} becomes a map
     * whose key a holds the list [1, null]. Key order is not kept, because the result is a
     * HashMap.
     */
    private static Object toJava(Object json) {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            // The method reference adapts the one-shot keys() iterator into an Iterable so the
            // for-each loop can walk it once.
            for (String key : (Iterable<String>) ((JSONObject) json)::keys) {
                map.put(key, toJava(((JSONObject) json).opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toJava(((JSONArray) json).opt(i)));
            }
            return list;
        }
        // The JSONObject.NULL sentinel becomes Java null. A step with no "args" also ends up as
        // null, because opt gives null for a missing key.
        return json == JSONObject.NULL ? null : json;
    }

    @Test
    public void run() throws Exception {
        // setup() runs the activity through create, start and resume, so the Flutter engine and
        // its channels exist before any step runs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlutterEngine engine = activity.getFlutterEngine();
        BinaryMessenger messenger = engine.getDartExecutor().getBinaryMessenger();
        // Counts the toDart entries already echoed. It is kept across all steps, so each outgoing
        // message is printed exactly once, after the step that caused it.
        int printed = 0;
        // Paths.get throws NullPointerException when -Dcalls is not given. Every line that is not
        // blank must be a complete JSON object, or JSONException ends the run.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank()) {
                continue;
            }
            JSONObject step = new JSONObject(line);
            // Keys are tested in the order channel, view, tap, ttsInit, advanceMs, and the first
            // one present decides the step. A line with none of them only flushes pending output.
            // For example, {"channel":"admin/tts","method":"speak","args":"hi"} prints the reply
            // to that speak call.
            if (step.has("channel")) {
                System.out.println("<- " + step.getString("channel") + " " + step.getString("method") + ": "
                        + messenger.call(step.getString("channel"), step.getString("method"), toJava(step.opt("args"))));
            } else if (step.has("view")) {
                // The id given here is the one a later tap step must name as viewId.
                engine.getPlatformViewRegistry().createView(step.getString("view"), activity, step.getInt("id"),
                        toJava(step.opt("args")));
                System.out.println("view " + step.getInt("id") + " shown");
            } else if (step.has("tap")) {
                // A tap needs an earlier view step with this id. The cast fails if that view is
                // not a TencentMapPlatformView.
                TencentMap map = ((TencentMapPlatformView) engine.getPlatformViewRegistry().views
                        .get(step.getInt("viewId"))).tencentMap;
                JSONArray at = step.getJSONArray("position");
                // The position array is read as [latitude, longitude].
                LatLng position = new LatLng(at.getDouble(0), at.getDouble(1));
                String kind = step.getString("tap");
                // The n-th polygon or polyline on the map, in the order they were added.
                Object overlay = map.overlays.values().stream()
                        .filter(o -> o.getClass().getSimpleName().equalsIgnoreCase(kind))
                        .skip(step.optInt("index")).findFirst().orElse(null);
                // Any kind other than map, longPress, poi or polygon falls to default and is sent
                // as a polyline tap. If no overlay of that kind exists at the index (which
                // defaults to 0), the listener receives null. Each listener field stays null until
                // the app registers it, so tapping before then throws.
                switch (kind) {
                    case "map": map.mapClickListener.onMapClick(position); break;
                    case "longPress": map.mapLongClickListener.onMapLongClick(position); break;
                    case "poi": map.poiClickListener.onClicked(new MapPoi(step.getString("name"), position)); break;
                    case "polygon": map.polygonClickListener.onPolygonClick((Polygon) overlay, position); break;
                    default: map.polylineClickListener.onPolylineClick((Polyline) overlay, position); break;
                }
            } else if (step.has("ttsInit")) {
                // Takes the most recently created TextToSpeech, so the app must already have made
                // its engine, for example through a speak call. Reporting SUCCESS lets queued
                // speech go out, and the print shows everything spoken so far.
                ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
                tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
                System.out.println("speech engine ready; spoken: " + tts.getSpokenTextList());
            } else if (step.has("advanceMs")) {
                // Moves the main looper's clock forward by the given milliseconds and runs every
                // task due by then, such as delayed retries or timers.
                ShadowLooper.idleMainLooper(step.getLong("advanceMs"), TimeUnit.MILLISECONDS);
            }
            for (; printed < messenger.toDart.size(); printed++) {
                Object[] sent = messenger.toDart.get(printed);
                System.out.println("-> " + sent[0] + " " + sent[1] + " " + sent[2]);
            }
        }
    }
}
