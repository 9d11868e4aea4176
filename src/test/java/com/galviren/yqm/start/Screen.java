package com.galviren.yqm.start;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The user's part on the shown screen, for the start: the window on top (a dialog or popup the app
 * shows, else the current activity's) is read and touched as a user would. Views are named by
 * their text or by {@code @} and their id's resource name; a list's rows by their index.
 */
final class Screen {
    /** Where the lines' results go. */
    private final PrintStream out;

    Screen(PrintStream out) {
        this.out = out;
    }

    /** The root view of the window on top: the newest shown window, a dialog's, a popup's or the activity's. */
    static View top(Activity activity) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View root = windows.getRootView(names[i]);
            // the windows of activities below the current one, and of their dialogs, are hidden
            Object owner = root == null ? null : owner(root);
            if (root != null && root.isShown() && (owner == activity || !(owner instanceof Activity))) {
                return root;
            }
        }
        return activity.getWindow().getDecorView();
    }

    /** The activity a window's context belongs to, or the context itself. */
    private static Object owner(View root) {
        android.content.Context context = root.getContext();
        while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper
                && ((android.content.ContextWrapper) context).getBaseContext() != context) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    /** screen: the window on top with its shown texts, hints, checked states, pictures, clickable ids and list rows. */
    void print(Activity activity) {
        View root = top(activity);
        String what = root == activity.getWindow().getDecorView() ? activity.getClass().getName() : "popup";
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getWindow() != null && dialog.getWindow().peekDecorView() == root) {
                what = "dialog " + dialog.getClass().getName();
            }
        }
        // a window that keeps its content from screenshots and recordings (FLAG_SECURE)
        boolean secure = root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                && (((android.view.WindowManager.LayoutParams) root.getLayoutParams()).flags
                & android.view.WindowManager.LayoutParams.FLAG_SECURE) != 0;
        out.println("screen " + what + (secure ? " secure" : ""));
        print(root);
    }

    private void print(View view) {
        if (!shown(view)) {
            return;
        }
        String line = describe(view);
        if (line != null && onTop(view)) {
            out.println("  " + line);
        }
        if (view instanceof RecyclerView || view instanceof AdapterView) {
            ViewGroup list = (ViewGroup) view;
            if (list.isLayoutRequested()) {
                layout(list); // the rows as the next frame shows them
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (shown(row) && onTop(row)) {
                    StringBuilder sb = new StringBuilder();
                    texts(row, sb);
                    out.println("  " + idOf(view) + " row " + positionOf(list, row) + ":" + sb);
                }
            }
            int count = rowCount(list);
            if (count > list.getChildCount()) {
                out.println("  " + idOf(view) + " rows " + count);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    /** One view's line: its id, text, hint and checked state, or its id when it takes taps; null when it shows none. */
    private String describe(View view) {
        StringBuilder sb = new StringBuilder();
        String id = view.getId() == View.NO_ID ? "" : idOf(view);
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            boolean field = view instanceof EditText;
            if (text.getText().length() > 0 || field) {
                sb.append(" \"").append(text.getText()).append('"');
            }
            if (field && text.getHint() != null && text.getHint().length() > 0) {
                sb.append(" hint \"").append(text.getHint()).append('"');
            }
        }
        if (view instanceof Checkable) {
            sb.append(((Checkable) view).isChecked() ? " checked" : " unchecked");
        }
        if (view instanceof com.haibin.calendarview.CalendarView) {
            com.haibin.calendarview.Calendar day = ((com.haibin.calendarview.CalendarView) view).getSelectedCalendar();
            sb.append(String.format(java.util.Locale.ROOT, " day %04d-%02d-%02d", day.getYear(), day.getMonth(), day.getDay()));
        }
        if (view instanceof com.github.mikephil.charting.charts.PieChart) {
            // a pie chart: its centre text and its slices' values, as drawn
            com.github.mikephil.charting.charts.PieChart chart = (com.github.mikephil.charting.charts.PieChart) view;
            sb.append(" \"").append(chart.getCenterText()).append("\" slices");
            if (chart.getData() != null) {
                for (com.github.mikephil.charting.data.PieEntry entry : chart.getData().dataSet.entries) {
                    sb.append(' ').append(Math.round(entry.getValue()));
                }
            }
        }
        android.graphics.Bitmap picture = picture(view);
        if (picture != null) {
            sb.append(" picture ").append(picture.getWidth()).append('x').append(picture.getHeight());
        }
        if (view instanceof SeekBar) {
            SeekBar bar = (SeekBar) view;
            sb.append(" progress ").append(bar.getProgress()).append(" of ").append(bar.getMax());
        }
        if (sb.length() == 0 && !id.isEmpty() && view.isClickable() && !(view instanceof ViewGroup && hasText(view))) {
            sb.append(" (tap)");
        } else if (sb.length() == 0 && !id.isEmpty() && touchListener(view)) {
            sb.append(" (touch)"); // it hears touches itself, e.g. the pan-tilt pad: swipe drags on it
        }
        if (sb.length() == 0) {
            return null;
        }
        return (id + sb).trim();
    }

    /** Whether the view has an OnTouchListener of its own. */
    private static boolean touchListener(View view) {
        try {
            Field info = View.class.getDeclaredField("mListenerInfo");
            info.setAccessible(true);
            Object listeners = info.get(view);
            return listeners != null && fieldOf(listeners, View.OnTouchListener.class) != null;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    /**
     * The picture an image view shows: its bitmap when that is not one of the app's icons (resources), else null;
     * the image editor's canvas (IMGView, e.g. IMGEditDialog's): the picture being edited.
     */
    private static android.graphics.Bitmap picture(View view) {
        if (view instanceof com.galviren.yqm.view.drawText.view.IMGView) {
            return ((com.galviren.yqm.view.drawText.view.IMGView) view).image.image;
        }
        android.graphics.drawable.Drawable drawable = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        android.graphics.Bitmap bitmap = drawable instanceof android.graphics.drawable.BitmapDrawable
                ? ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap() : null;
        return bitmap != null && org.robolectric.Shadows.shadowOf(bitmap).getCreatedFromResId() == -1 ? bitmap : null;
    }

    private static boolean hasText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().length() > 0;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A row's texts (and checked states), each with its id. */
    private void texts(View view, StringBuilder sb) {
        if (!shown(view)) {
            return;
        }
        String line = view instanceof ViewGroup && !(view instanceof Checkable) ? null : describe(view);
        if (line != null && !line.endsWith("(tap)")) {
            sb.append(' ').append(line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), sb);
            }
        }
    }

    /**
     * tap TEXT, tap @ID, tap @LIST N, tap @LIST N TEXT|@ID: taps the shown view with that text or id
     * (its clickable parent takes the tap), a list's row N, or the view with that text or id in row
     * N. False when the window on top shows no such view.
     */
    boolean tap(Activity activity, String what) {
        if (what.isEmpty()) {
            return false;
        }
        View root = top(activity);
        String[] p = what.split("\\s+", 3);
        if (what.startsWith("@") && p.length >= 2 && p[1].matches("\\d+")) {
            View list = find(root, p[0]);
            if (list instanceof RecyclerView || list instanceof AdapterView) {
                tapRow((ViewGroup) list, Integer.parseInt(p[1]), p.length > 2 ? p[2] : null);
                return true;
            }
        }
        View view = find(root, what);
        if (view == null) {
            return false;
        }
        click(view);
        return true;
    }

    /** click TEXT on a dialog that is not an AlertDialog: the shown view with that text in its window is tapped. */
    boolean press(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            return false;
        }
        click(view);
        return true;
    }

    /**
     * The view's tap: its own or its nearest clickable parent's, or the row's of the list it lies in.
     * A disabled view that takes taps keeps the tap and does nothing, as on a phone.
     */
    private void click(View view) {
        for (View v = view; v != null; ) {
            ViewParent parent = v.getParent();
            if (v.isClickable() || v.hasOnClickListeners()) {
                if (!v.isEnabled()) {
                    disabled(v);
                    return;
                }
                v.performClick();
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                if (!list.isEnabled()) {
                    disabled(list);
                    return;
                }
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        out.println("! " + describe(view) + " takes no taps");
    }

    private void disabled(View view) {
        String line = describe(view);
        out.println("! " + (line == null ? idOf(view) : line) + " is disabled");
    }

    /** Row N of a list: scrolled to, then tapped (or its view named, when one is). */
    private void tapRow(ViewGroup list, int position, String name) {
        if (position >= rowCount(list)) {
            out.println("! " + idOf(list) + " has " + rowCount(list) + " rows");
            return;
        }
        View row = null;
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            recycler.scrollToPosition(position);
            layout(recycler);
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
            row = holder == null ? null : holder.itemView;
        } else {
            AdapterView<?> adapter = (AdapterView<?>) list;
            adapter.setSelection(position);
            layout(adapter);
            row = adapter.getChildAt(position - adapter.getFirstVisiblePosition());
        }
        if (row == null) {
            out.println("! row " + position + " not shown");
            return;
        }
        if (name != null) {
            View view = find(row, name);
            if (view == null) {
                out.println("! row " + position + " shows no " + name);
            } else {
                click(view);
            }
            return;
        }
        if (list instanceof AdapterView || row.isClickable() || row.hasOnClickListeners()) {
            click(row);
            return;
        }
        View first = firstClickable(row);
        click(first == null ? row : first);
    }

    private static View firstClickable(View view) {
        if (view.isClickable() && shown(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstClickable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** type @ID TEXT: the field takes the text as typed (its TextWatchers run). */
    void type(Activity activity, String what) {
        String[] p = what.split("\\s+", 2);
        View view = find(top(activity), p[0]);
        if (view != null && !(view instanceof EditText)) {
            view = first(view, EditText.class); // a code box and such: the field it holds
        }
        if (!(view instanceof EditText)) {
            out.println("! no field " + p[0]);
            return;
        }
        EditText field = (EditText) view;
        field.requestFocus();
        field.setText(p.length > 1 ? p[1] : "");
        field.setSelection(field.getText().length());
    }

    /** action @ID: the keyboard's action key in the field (search, done, next, ...), as its options name it. */
    void action(Activity activity, String what) {
        View view = find(top(activity), what.trim());
        if (!(view instanceof TextView)) {
            out.println("! no field " + what);
            return;
        }
        TextView field = (TextView) view;
        EditorInfo info = new EditorInfo();
        field.onCreateInputConnection(info);
        field.onEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
    }

    /** back: a dialog or popup on top takes the back key (and closes); false when the activity is on top. */
    boolean back(Activity activity) {
        View root = top(activity);
        if (root == activity.getWindow().getDecorView()) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        return true;
    }

    /** date YYYY-MM-DD: the date picker on top (a date dialog's) is set to that day, as the user picks it. */
    void date(Activity activity, String what) {
        int[] ymd = ymd(what);
        DatePicker picker = first(top(activity), DatePicker.class);
        if (picker == null || ymd == null) {
            out.println(picker == null ? "! no date picker" : "! date YYYY-MM-DD");
            return;
        }
        picker.updateDate(ymd[0], ymd[1] - 1, ymd[2]);
    }

    /** day YYYY-MM-DD: that day is tapped on the calendar view on top (the app's or Android's). */
    void day(Activity activity, String what) {
        try {
            tapDay(activity, what);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void tapDay(Activity activity, String what) throws ReflectiveOperationException {
        int[] ymd = ymd(what);
        View root = top(activity);
        com.haibin.calendarview.CalendarView calendar = first(root, com.haibin.calendarview.CalendarView.class);
        if (calendar != null && ymd != null) {
            // its month view's tap on that day's cell
            com.haibin.calendarview.Calendar day = new com.haibin.calendarview.Calendar();
            day.setYear(ymd[0]);
            day.setMonth(ymd[1]);
            day.setDay(ymd[2]);
            Method click = com.haibin.calendarview.CalendarView.class
                    .getDeclaredMethod("onDayClick", com.haibin.calendarview.Calendar.class);
            click.setAccessible(true);
            click.invoke(calendar, day);
            return;
        }
        android.widget.CalendarView android = first(root, android.widget.CalendarView.class);
        if (android == null || ymd == null) {
            out.println(android == null ? "! no calendar" : "! day YYYY-MM-DD");
            return;
        }
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(ymd[0], ymd[1] - 1, ymd[2]);
        android.setDate(date.getTimeInMillis());
        // the month view's tap tells the calendar's listener
        Field delegate = android.widget.CalendarView.class.getDeclaredField("mDelegate");
        delegate.setAccessible(true);
        Object listener = fieldOf(delegate.get(android), android.widget.CalendarView.OnDateChangeListener.class);
        if (listener != null) {
            ((android.widget.CalendarView.OnDateChangeListener) listener)
                    .onSelectedDayChange(android, ymd[0], ymd[1] - 1, ymd[2]);
        }
    }

    /**
     * swipe @ID left|right|up|down: the user drags a finger across most of the view (a pager, a list), then
     * the display's frames let it settle where it scrolls to.
     */
    void swipe(Activity activity, String what) {
        String[] p = what.trim().split("\\s+");
        View view = find(top(activity), p[0]);
        if (view == null) {
            out.println("! no " + p[0]);
            return;
        }
        String direction = p.length < 2 ? "left" : p[1];
        // up and down move the finger along the view's height (a list or page scrolls), left and right along its width
        boolean vertical = "up".equals(direction) || "down".equals(direction);
        boolean back = "left".equals(direction) || "up".equals(direction);
        // as a finger: the drag crosses the nearest view from here out that scrolls that way (the page it lies in)
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (vertical ? v.canScrollVertically(back ? 1 : -1) : v.canScrollHorizontally(back ? 1 : -1)) {
                view = v;
                break;
            }
        }
        float length = vertical ? view.getHeight() : view.getWidth();
        float from = length * (back ? 0.9f : 0.1f);
        float to = length * (back ? 0.1f : 0.9f);
        float across = (vertical ? view.getWidth() : view.getHeight()) / 2f;
        // the finger touches the window, which hands the touch down to the view and the lists or pages around it;
        // the drag takes its time in real time too (an activity may drop a touch that comes too soon after the last)
        int[] at0 = new int[2];
        view.getLocationInWindow(at0);
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            float at = from + (to - from) * Math.min(i, 10) / 10;
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            if (i > 0) {
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 30 * i, action,
                    at0[0] + (vertical ? across : at), at0[1] + (vertical ? at : across), 0));
        }
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            view.computeScroll();
        }
    }

    /** seek @ID N: the user drags the seek bar to N (its listener hears the start, the progress from the user and the stop). */
    void seek(Activity activity, String what) {
        try {
            drag(activity, what);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void drag(Activity activity, String what) throws ReflectiveOperationException {
        String[] p = what.trim().split("\\s+");
        View view = find(top(activity), p[0]);
        if (!(view instanceof SeekBar) || p.length < 2) {
            out.println("! no seek bar " + p[0]);
            return;
        }
        SeekBar bar = (SeekBar) view;
        Method start = SeekBar.class.getDeclaredMethod("onStartTrackingTouch");
        Method progress = ProgressBar.class.getDeclaredMethod("setProgressInternal", int.class, boolean.class, boolean.class);
        Method stop = SeekBar.class.getDeclaredMethod("onStopTrackingTouch");
        start.setAccessible(true);
        progress.setAccessible(true);
        stop.setAccessible(true);
        start.invoke(bar);
        progress.invoke(bar, Integer.parseInt(p[1]), true, false);
        stop.invoke(bar);
    }

    private static Object fieldOf(Object owner, Class<?> type) throws IllegalAccessException {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (type.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    return field.get(owner);
                }
            }
        }
        return null;
    }

    private static int[] ymd(String text) {
        String[] p = text.trim().split("-");
        if (p.length != 3) {
            return null;
        }
        return new int[] {Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])};
    }

    /** The first shown view of a type under root. */
    private static <T extends View> T first(View root, Class<T> type) {
        if (!shown(root)) {
            return null;
        }
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view named @ID, or with this text (a clickable one first; an exact text before one that holds it). */
    private static View find(View root, String name) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        if (name.startsWith("@")) {
            for (View view : all) {
                if (view.getId() != View.NO_ID && idOf(view).equals(name)) {
                    return view;
                }
            }
            return null;
        }
        View found = null;
        for (int pass = 0; pass < 2 && found == null; pass++) {
            for (View view : all) {
                CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
                if (text != null && (pass == 0 ? name.contentEquals(text) : text.toString().contains(name)) && onTop(view)) {
                    if (clickable(view)) {
                        return view;
                    }
                    if (found == null) {
                        found = view;
                    }
                }
            }
        }
        return found;
    }

    /**
     * Whether the view is on top at its middle, as a finger finds it: the window hands a touch down,
     * each group to its children in reverse drawing order, to the first shown one under the finger
     * that takes it (a clickable view). A view drawn over this one that takes the touch there hides
     * it when it, or a group it lies in short of one around this view, is opaque (a fragment's page
     * over the screen under it).
     */
    private static boolean onTop(View view) {
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            int[] at = new int[2]; // no size (yet): where it lies
            view.getLocationInWindow(at);
            rect.set(at[0], at[1], at[0], at[1]);
        }
        View taker = taker(view.getRootView(), rect.exactCenterX(), rect.exactCenterY(), view);
        for (View v = taker; v != null && v != view && !within(view, v); v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getBackground() != null && v.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE) {
                return false;
            }
        }
        return true;
    }

    private static boolean within(View view, View group) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) {
                return true;
            }
        }
        return false;
    }

    /**
     * The view that takes a touch at x, y (in the view's coordinates), as ViewGroup.dispatchTouchEvent
     * finds it, or the target when the touch reaches it first; null when none does.
     */
    private static View taker(View view, float x, float y, View target) {
        if (view == target) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<View> order = touchOrder(group);
            for (int i = order.size() - 1; i >= 0; i--) {
                View child = order.get(i);
                if (child.getVisibility() != View.VISIBLE && child.getAnimation() == null) {
                    continue;
                }
                float[] at = {x + group.getScrollX() - child.getLeft(), y + group.getScrollY() - child.getTop()};
                if (!child.getMatrix().isIdentity()) {
                    android.graphics.Matrix inverse = new android.graphics.Matrix();
                    child.getMatrix().invert(inverse);
                    inverse.mapPoints(at);
                }
                if (at[0] < 0 || at[1] < 0 || at[0] >= child.getWidth() || at[1] >= child.getHeight()) {
                    continue;
                }
                View taker = taker(child, at[0], at[1], target);
                if (taker != null) {
                    return taker;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /** A group's children in the order its touch dispatch walks them backwards: by Z, then drawing order. */
    private static List<View> touchOrder(ViewGroup group) {
        List<View> order = new ArrayList<>();
        try {
            Method build = ViewGroup.class.getDeclaredMethod("buildTouchDispatchChildList");
            build.setAccessible(true);
            List<?> sorted = (List<?>) build.invoke(group);
            if (sorted != null) {
                for (Object child : sorted) {
                    order.add((View) child);
                }
                sorted.clear();
                return order;
            }
            Method custom = ViewGroup.class.getDeclaredMethod("isChildrenDrawingOrderEnabled");
            Method drawing = ViewGroup.class.getDeclaredMethod("getChildDrawingOrder", int.class, int.class);
            custom.setAccessible(true);
            drawing.setAccessible(true);
            boolean ordered = (Boolean) custom.invoke(group);
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                order.add(group.getChildAt(ordered ? (Integer) drawing.invoke(group, count, i) : i));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return order;
    }

    private static boolean clickable(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() || v.getParent() instanceof AdapterView) {
                return true;
            }
        }
        return false;
    }

    private static void collect(View view, List<View> all) {
        if (!shown(view)) {
            return;
        }
        all.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), all);
            }
        }
    }

    /** Shown and on screen (not a page beside the shown one, nor scrolled away). */
    private static boolean shown(View view) {
        return view.isShown() && (view.getWidth() == 0 || view.getGlobalVisibleRect(new Rect()));
    }

    private static void layout(View view) {
        ShadowLooper.idleMainLooper();
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    private static int rowCount(ViewGroup list) {
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
        return ((AdapterView<?>) list).getCount();
    }

    private static int positionOf(ViewGroup list, View row) {
        return list instanceof RecyclerView ? ((RecyclerView) list).getChildAdapterPosition(row)
                : ((AdapterView<?>) list).getPositionForView(row);
    }

    /** @ and the id's resource name, or the view's class when it has none. */
    static String idOf(View view) {
        try {
            return "@" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }
}
