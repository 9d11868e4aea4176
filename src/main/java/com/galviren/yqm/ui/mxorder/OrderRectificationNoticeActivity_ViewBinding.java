/*
 * Wires the rectification-notice screen's views into an OrderRectificationNoticeActivity. The
 * constructor fills the activity's typed fields through c_2.b followed by c_2.a with the expected
 * class, covering the two lists, the text views, the remark input and img_more. It attaches a
 * forwarding listener to six views: img_more, img_back, tv_status, tv_submit, tv_done and tv_chat.
 * Every listener passes the clicked view to the activity's single onClick, so that method must
 * handle all six ids.
 */
package com.galviren.yqm.ui.mxorder;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galviren.yqm.R;

import butterknife.internal.DebouncingOnClickListener;

public class OrderRectificationNoticeActivity_ViewBinding implements Unbinder {

    /**
     * All lookups run here, in one pass. The source view must already contain every listed id.
     */
    public OrderRectificationNoticeActivity_ViewBinding(OrderRectificationNoticeActivity target, View source) {
        // Reused for each view that gets a listener. After attaching the listener, the same
        // instance is stored in this object's matching field.
        View view;

        // Typed fields use the same id twice, once for the lookup and once with the class check,
        // along with a description naming the field.
        target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);

        target.rl_problem = Utils.castView(Utils.findRequiredView(source, R.id.rl_problem, "field 'rl_problem'"), R.id.rl_problem, "field 'rl_problem'", RecyclerView.class);

        target.rl_picture = Utils.castView(Utils.findRequiredView(source, R.id.rl_picture, "field 'rl_picture'"), R.id.rl_picture, "field 'rl_picture'", RecyclerView.class);

        target.tv_store_name = Utils.castView(Utils.findRequiredView(source, R.id.tv_store_name, "field 'tv_store_name'"), R.id.tv_store_name, "field 'tv_store_name'", TextView.class);

        target.et_remark = Utils.castView(Utils.findRequiredView(source, R.id.et_remark, "field 'et_remark'"), R.id.et_remark, "field 'et_remark'", EditText.class);

        target.tv_time = Utils.castView(Utils.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'", TextView.class);
        // img_more is the only view here that is both an activity field and a click target.
        view = Utils.findRequiredView(source, R.id.img_more, "field 'img_more' and method 'onClick'");
        target.img_more = Utils.castView(view, R.id.img_more, "field 'img_more'", ImageView.class);
        moreView = view;
        view.setOnClickListener(new OrderRectificationNoticeActivity_ViewBinding.MoreClickListener(target));
        // The remaining five views are click targets only. The activity sees them solely as the
        // View argument of onClick.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new OrderRectificationNoticeActivity_ViewBinding.BackClickListener(target));
        view = Utils.findRequiredView(source, R.id.tv_status, "method 'onClick'");
        statusView = view;
        view.setOnClickListener(new OrderRectificationNoticeActivity_ViewBinding.StatusClickListener(target));
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
        submitView = view;
        view.setOnClickListener(new OrderRectificationNoticeActivity_ViewBinding.SubmitClickListener(target));
        view = Utils.findRequiredView(source, R.id.tv_done, "method 'onClick'");
        doneView = view;
        view.setOnClickListener(new OrderRectificationNoticeActivity_ViewBinding.DoneClickListener(target));
        view = Utils.findRequiredView(source, R.id.tv_chat, "method 'onClick'");
        chatView = view;
        view.setOnClickListener(new OrderRectificationNoticeActivity_ViewBinding.ChatClickListener(target));
    }

    /**
     * All six listener classes have the same shape: a final reference to the activity and a
     * doClick that forwards the clicked view to onClick.
     */
    public static final class MoreClickListener extends DebouncingOnClickListener {
        private final OrderRectificationNoticeActivity activity;

        public MoreClickListener(OrderRectificationNoticeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void doClick(View view) {
            activity.onClick(view);
        }
    }

    public static final class BackClickListener extends DebouncingOnClickListener {
        private final OrderRectificationNoticeActivity activity;

        public BackClickListener(OrderRectificationNoticeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void doClick(View view) {
            activity.onClick(view);
        }
    }

    public static final class StatusClickListener extends DebouncingOnClickListener {
        private final OrderRectificationNoticeActivity activity;

        public StatusClickListener(OrderRectificationNoticeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void doClick(View view) {
            activity.onClick(view);
        }
    }

    public static final class SubmitClickListener extends DebouncingOnClickListener {
        private final OrderRectificationNoticeActivity activity;

        public SubmitClickListener(OrderRectificationNoticeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void doClick(View view) {
            activity.onClick(view);
        }
    }

    public static final class DoneClickListener extends DebouncingOnClickListener {
        private final OrderRectificationNoticeActivity activity;

        public DoneClickListener(OrderRectificationNoticeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void doClick(View view) {
            activity.onClick(view);
        }
    }

    public static final class ChatClickListener extends DebouncingOnClickListener {
        private final OrderRectificationNoticeActivity activity;

        public ChatClickListener(OrderRectificationNoticeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void doClick(View view) {
            activity.onClick(view);
        }
    }
 /**
  * Hold the six views that received listeners. Each is set once, in the constructor.
  */
 public final View moreView;
 public final View backView;
 public final View statusView;
 public final View submitView;
 public final View doneView;
 public final View chatView;

    @Override
    public void unbind() {
        moreView.setOnClickListener(null);
        backView.setOnClickListener(null);
        statusView.setOnClickListener(null);
        submitView.setOnClickListener(null);
        doneView.setOnClickListener(null);
        chatView.setOnClickListener(null);
    }
}
