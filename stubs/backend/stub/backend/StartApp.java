// The host runner of the README's start command, not a test: its name keeps it out of `mvn test`.
//   mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
//       -Dbackend="launch_mode=2,pay_intp_mode=1" -Dtaps="accept,tab_account"
// It does the host's part only: starts the backend stand-in on a free port (options from -Dbackend) with
// api.base pointing at it, launches the manifest's launcher activity as Android would, runs the main
// looper and the background tasks, starts each activity the app asks for (handing results back to the
// one that asked), delivers each step of -Dtaps to the top window (a dialog or popup if one shows):
//   name        taps the view of that id name (name#N: the N-th view of that id; Android's own ids too), or,
//               if it takes no clicks, its nearest clickable ancestor or the list item holding it
//   name=text   types text into that field, picks the entry with that text in a list or spinner, or taps
//               the link with that text in a text; text "@sms:<mobile>" is the SMS code the stand-in printed
//   name>       swipes the pager of that id to its next page
//   BACK        presses the back key
//   RELAUNCH    ends all the app's activities and opens the app again; its stored data stay
//   ALLOW, DENY answer the system's permission prompt
// and after each step prints the top screen's class and visible texts (with view id names) and saves
// it as target/screens/NN-step.png. The device's media store holds the clips under stubs/backend/media,
// or the files named in -Dvideos=a.mp4,b.mp4.
package stub.backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();
    /** The task's activities, bottom first; all but the top are stopped. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** For an activity started for a result: the activity that asked and its request code. */
    private final Map<Activity, Object[]> requesters = new HashMap<>();
    private final File screens = new File("target/screens");
    /** The permission request the system's prompt is showing, if any. */
    private Intent prompt;
    private BackendServer server;
    private int step, toasts;

    @Test
    public void run() throws Exception {
        String backend = System.getProperty("backend", "").trim();
        server = BackendServer.start(backend.isEmpty() ? new String[0] : backend.split(","));
        System.setProperty("api.base", server.baseUrl());
        System.out.println("backend stand-in at " + server.baseUrl() + (backend.isEmpty() ? "" : " (" + backend + ")"));
        screens.mkdirs();
        for (File old : screens.listFiles()) old.delete();
        try {
            // Robolectric's native runtime sets up its JNI class references on first use, and not safely for two threads at
            // once (the JNIEnv reaches its one-time setup through a shared global): set them up here, on the main thread,
            // before Glide's threads decode the device videos' thumbnails side by side ("Class not found: java/nio/...").
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
            Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY).db = mediaStore();
            start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
            settle();
            show("launch");
            for (String tap : System.getProperty("taps", "").split(",")) {
                if (tap.trim().isEmpty()) continue;
                if (stack.isEmpty()) { System.out.println("the app has closed; taps left over: " + tap); break; }
                deliver(tap.trim());
                settle();
                show(tap.trim());
            }
        } finally {
            server.stop();
        }
    }

    /** The device's videos: each file's title, path, size, duration (from its mp4 mvhd box), dates and folder. */
    private static SQLiteDatabase mediaStore() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, title, _display_name, _data, _size, duration, date_added, date_modified, datetaken, bucket_id, bucket_display_name)");
        for (String name : System.getProperty("videos", "stubs/backend/media/clip1.mp4,stubs/backend/media/clip2.mp4").split(",")) {
            if (name.isBlank()) continue;
            File file = new File(name.trim()).getAbsoluteFile();
            byte[] b = Files.readAllBytes(file.toPath());
            int at = new String(b, StandardCharsets.ISO_8859_1).indexOf("mvhd") + 4, v1 = at > 3 && b[at] == 1 ? 1 : 0;
            ByteBuffer mp4 = ByteBuffer.wrap(b);
            ContentValues row = new ContentValues();
            row.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
            row.put("_display_name", file.getName());
            row.put("_data", file.getPath());
            row.put("_size", file.length());
            row.put("duration", at < 4 ? 0 : (v1 == 1 ? mp4.getLong(at + 24) : mp4.getInt(at + 16) & 0xffffffffL) * 1000 / mp4.getInt(at + 12 + 8 * v1));
            row.put("date_added", file.lastModified() / 1000);
            row.put("date_modified", file.lastModified() / 1000);
            row.put("datetaken", file.lastModified());
            row.put("bucket_id", file.getParent().toLowerCase().hashCode());
            row.put("bucket_display_name", file.getParentFile().getName());
            db.insert("video", null, row);
        }
        return db;
    }

    /** The media store's provider, answering queries on its videos. */
    static class Media extends ContentProvider {
        SQLiteDatabase db;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return db.query("video", columns, where, args, null, null, order); }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** Starts an activity of this app as the system would; other apps' intents are only reported. */
    private void start(Intent intent, int requestCode) throws Exception {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // The system's permission prompt shows over the activity, which pauses until ALLOW or DENY answers it.
            prompt = intent;
            stack.get(stack.size() - 1).pause();
            return;
        }
        ComponentName component = intent.getComponent();
        ResolveInfo info = component == null ? app.getPackageManager().resolveActivity(intent, 0) : null;
        if (info != null) component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            System.out.println("(an intent for another app; none is installed here: " + intent + ")");
            return;
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) below.pause();
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent.setComponent(component)).setup();
        stack.add(started);
        if (below != null) below.stop();
        if (below != null && requestCode >= 0) requesters.put(started.get(), new Object[]{below.get(), requestCode});
    }

    /** Starts what the app asked for and ends finished activities; true if anything changed. */
    private boolean follow() throws Exception {
        boolean changed = false;
        for (ShadowActivity.IntentForResult next; !stack.isEmpty() && (next = shadowOf(topActivity()).getNextStartedActivityForResult()) != null; changed = true) {
            start(next.intent, next.requestCode);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            boolean top = i == stack.size() - 1;
            if (top) c.pause().stop();
            c.destroy();
            stack.remove(i);
            changed = true;
            if (top && !stack.isEmpty()) stack.get(stack.size() - 1).restart();
            Object[] requester = requesters.remove(c.get());
            if (requester != null && !((Activity) requester[0]).isFinishing()) {
                shadowOf((Activity) requester[0]).callOnActivityResult((Integer) requester[1], shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
            }
            if (top && !stack.isEmpty()) stack.get(stack.size() - 1).resume();
        }
        return changed;
    }

    /** Runs the main looper in step with the clock until background tasks and screens have been quiet for 1.5 s. */
    private void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 30000;
        for (int quiet = 0; quiet < 30 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean busy = follow() | pool.getActiveCount() > 0 | !pool.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
        }
    }

    private Activity topActivity() {
        return stack.get(stack.size() - 1).get();
    }

    /** The top activity's windows, bottom first: its own, then its dialogs and popups in the order they were added. */
    private List<View> windows() {
        Activity activity = topActivity();
        View decor = activity.getWindow().getDecorView();
        List<View> windows = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            Context context = root.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
            if (root.getVisibility() != View.VISIBLE) continue;
            if (root == decor) windows.add(0, root);
            else if (context == activity) windows.add(root);
        }
        return windows;
    }

    private View topWindow() {
        List<View> windows = windows();
        return windows.isEmpty() ? topActivity().getWindow().getDecorView() : windows.get(windows.size() - 1);
    }

    private void deliver(String tap) throws Exception {
        View root = topWindow();
        System.out.println("> " + tap);
        boolean answer = tap.equals("ALLOW") || tap.equals("DENY");
        if (prompt != null || answer) {
            if (prompt == null || !answer) {
                System.out.println(prompt == null ? "!! no permission prompt is showing" : "!! the system's permission prompt is showing: ALLOW or DENY");
                return;
            }
            // The system grants or refuses, then hands the answer to the activity as its prompt's result before it resumes.
            String[] names = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[names.length];
            if (tap.equals("ALLOW")) shadowOf(app).grantPermissions(names);
            else Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            shadowOf(topActivity()).receiveResult(prompt, Activity.RESULT_OK, new Intent(prompt).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
            prompt = null;
            stack.get(stack.size() - 1).resume();
            return;
        }
        if (tap.equals("RELAUNCH")) {
            // Ends every activity as closing the app does, then opens it from the launcher; the process and its stored data stay.
            for (int i = stack.size() - 1; i >= 0; i--) {
                stack.get(i).get().finish();
                if (i == stack.size() - 1) stack.get(i).pause().stop();
                stack.get(i).destroy();
            }
            stack.clear();
            requesters.clear();
            start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
            return;
        }
        if (tap.equals("BACK")) {
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return;
        }
        int eq = tap.indexOf('=');
        String name = eq < 0 ? tap : tap.substring(0, eq).trim(), text = eq < 0 ? null : tap.substring(eq + 1);
        boolean swipe = name.endsWith(">");
        if (swipe) name = name.substring(0, name.length() - 1);
        int index = 1, hash = name.indexOf('#');
        if (hash > 0) { index = Integer.parseInt(name.substring(hash + 1)); name = name.substring(0, hash); }
        List<View> found = new ArrayList<>();
        // A name not among the app's ids (or not shown by them) is looked up among Android's own ids.
        for (String pkg : new String[]{app.getPackageName(), "android"}) {
            if (found.size() < index) { found.clear(); collect(root, app.getResources().getIdentifier(name, "id", pkg), found); }
        }
        if (found.size() < index) {
            System.out.println("!! no view '" + tap + "' shown on the top window");
            return;
        }
        View view = found.get(index - 1);
        if (swipe && view instanceof ViewPager2) {
            // A finger dragging the page more than half its length towards the next one, then lifting.
            ViewPager2 pager = (ViewPager2) view;
            pager.beginFakeDrag();
            pager.fakeDragBy(-0.6f * (pager.getOrientation() == ViewPager2.ORIENTATION_VERTICAL ? pager.getHeight() : pager.getWidth()));
            pager.endFakeDrag();
        } else if (swipe) {
            System.out.println("!! '" + name + "' is no pager");
        } else if (text != null && link(view, text)) {
            // the link took the tap
        } else if (text != null && view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) if (String.valueOf(list.getItemAtPosition(i)).equals(text)) list.setSelection(i);
        } else if (text != null) {
            // "@sms:<mobile>" types the code the stand-in printed for that mobile, as a user would read it.
            ((TextView) view).setText(text.startsWith("@sms:") ? server.codeFor(text.substring(5)) : text);
        } else {
            // As a touch: a view that takes no clicks leaves it to its nearest clickable ancestor or its list item.
            while (!view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) view = (View) view.getParent();
            if (view.isClickable()) {
                view.performClick();
            } else if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                System.out.println("!! nothing under '" + tap + "' takes a tap");
            }
        }
    }

    /** In a text view holding links (not a field), taps the link reading text; false if it holds none. */
    private static boolean link(View view, String text) {
        CharSequence shown = view instanceof TextView && !(view instanceof EditText) ? ((TextView) view).getText() : "";
        if (!(shown instanceof Spanned)) return false;
        Spanned spans = (Spanned) shown;
        ClickableSpan[] links = spans.getSpans(0, spans.length(), ClickableSpan.class);
        for (ClickableSpan link : links) {
            if (spans.subSequence(spans.getSpanStart(link), spans.getSpanEnd(link)).toString().equals(text)) { link.onClick(view); return true; }
        }
        if (links.length > 0) System.out.println("!! no link '" + text + "' in that text");
        return links.length > 0;
    }

    private static void collect(View view, int id, List<View> found) {
        if (!view.isShown()) return;
        if (id != 0 && view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** Prints the top screen's class and visible texts (with view id names) and saves its picture. */
    private void show(String name) throws Exception {
        String file = String.format("%02d-%s.png", step++, name.replaceAll("[^A-Za-z0-9_#-]+", "_"));
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (stack.isEmpty()) {
            System.out.println("== " + file + ": the app has closed");
            return;
        }
        View root = topWindow();
        String window = "";
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow().getDecorView() == root) window = " + dialog " + dialog.getClass().getName();
        }
        if (window.isEmpty() && root != topActivity().getWindow().getDecorView()) window = " + popup window";
        System.out.println("== " + file + ": " + topActivity().getClass().getName() + window);
        if (prompt != null) System.out.println("  + the system's prompt: allow " + String.join(", ", prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + "? (ALLOW or DENY)");
        printTexts(root, "  ");
        save(new File(screens, file));
    }

    private void printTexts(View view, String indent) {
        if (!view.isShown()) return;
        String id = "";
        try {
            if (view.getId() != View.NO_ID && (view.getId() & 0xff000000) != 0) id = "[" + view.getResources().getResourceEntryName(view.getId()) + "] ";
        } catch (RuntimeException ignored) {}
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            boolean hint = text.getText().length() == 0 && text instanceof EditText && text.getHint() != null;
            String shown = (hint ? "(" + text.getHint() + ")" : text.getText().toString()).replace('\n', ' ').trim();
            if (!shown.isEmpty() || !id.isEmpty()) System.out.println(indent + id + shown);
        } else if (view instanceof ViewPager2 && ((ViewPager2) view).getAdapter() != null) {
            ViewPager2 pager = (ViewPager2) view;
            System.out.println(indent + id + "(page " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getItemCount() + ")");
        } else if (!id.isEmpty() && view.isClickable()) {
            System.out.println(indent + id + "(" + view.getClass().getSimpleName() + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    /** Draws the top activity's windows over each other (dimmed behind dialogs) as one PNG. */
    private void save(File file) throws Exception {
        View decor = topActivity().getWindow().getDecorView();
        int width = app.getResources().getDisplayMetrics().widthPixels, height = app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : windows()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            if (root != decor && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            if (root.getWidth() == 0 || root.getHeight() == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            }
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            if (root != decor && at[0] == 0 && at[1] == 0) {
                Rect frame = new Rect();
                Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, width, height), lp.x, lp.y, frame);
                at[0] = frame.left;
                at[1] = frame.top;
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
