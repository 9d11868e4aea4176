/*
 * Wires the question-search screen's views into an OrderQuestionSearchActivity. The constructor
 * fills the activity's tv_title, img_close, et_search and rl_question fields through c_2.b
 * followed by c_2.a with the expected class. It also attaches a forwarding listener to img_close,
 * img_back, iv_search and tv_submit. Every listener calls the activity's onClick with the clicked
 * view, which matches the four ids that onClick switches on.
 */
package com.galviren.yqm.ui.mxorder;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galviren.yqm.R;
import com.galviren.yqm.view.BridgeRecyclerView;

import butterknife.internal.DebouncingOnClickListener;

public class OrderQuestionSearchActivity_ViewBinding implements Unbinder {

    /**
     * Must run before the activity's initViews touches its bound fields. The source view must
     * contain every id used here.
     */
    public OrderQuestionSearchActivity_ViewBinding(OrderQuestionSearchActivity target, View source) {
        View view;

        target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
        // img_close is both a field and a click target. The activity hides and shows it as text
        // changes and also gets its clicks.
        view = Utils.findRequiredView(source, R.id.img_close, "field 'img_close' and method 'onClick'");
        target.img_close = Utils.castView(view, R.id.img_close, "field 'img_close'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new OrderQuestionSearchActivity_ViewBinding.CloseClickListener(target));
        target.et_search = Utils.castView(Utils.findRequiredView(source, R.id.et_search, "field 'et_search'"), R.id.et_search, "field 'et_search'", EditText.class);

        target.rl_question = Utils.castView(Utils.findRequiredView(source, R.id.rl_question, "field 'rl_question'"), R.id.rl_question, "field 'rl_question'", BridgeRecyclerView.class);
        // img_back, iv_search and tv_submit get only a listener, because the activity keeps no
        // field for them.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new OrderQuestionSearchActivity_ViewBinding.BackClickListener(target));
        view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
        searchView = view;
        view.setOnClickListener(new OrderQuestionSearchActivity_ViewBinding.SearchClickListener(target));
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
        submitView = view;
        view.setOnClickListener(new OrderQuestionSearchActivity_ViewBinding.SubmitClickListener(target));
    }

    /**
     * Each nested listener keeps the activity and sends the clicked view to its onClick. Which
     * case runs depends only on the view id, not on which listener class fired.
     */
    public static final class CloseClickListener extends DebouncingOnClickListener {
        private final OrderQuestionSearchActivity activity;

        public CloseClickListener(OrderQuestionSearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void doClick(View view) {
            activity.onClick(view);
        }
    }

    public static final class BackClickListener extends DebouncingOnClickListener {
        private final OrderQuestionSearchActivity activity;

        public BackClickListener(OrderQuestionSearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void doClick(View view) {
            activity.onClick(view);
        }
    }

    public static final class SearchClickListener extends DebouncingOnClickListener {
        private final OrderQuestionSearchActivity activity;

        public SearchClickListener(OrderQuestionSearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void doClick(View view) {
            activity.onClick(view);
        }
    }

    public static final class SubmitClickListener extends DebouncingOnClickListener {
        private final OrderQuestionSearchActivity activity;

        public SubmitClickListener(OrderQuestionSearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void doClick(View view) {
            activity.onClick(view);
        }
    }
 /**
  * Keep the four clickable views reachable from this object after construction. Each is assigned
  * exactly once.
  */
 public final View closeView;
 public final View backView;
 public final View searchView;
 public final View submitView;

    @Override
    public void unbind() {
        closeView.setOnClickListener(null);
        backView.setOnClickListener(null);
        searchView.setOnClickListener(null);
        submitView.setOnClickListener(null);
    }
}
