/*
 * Wires the patrol screen's views into an MXBCPatrolActivity, all inside the constructor. For each
 * resource id, the lookup takes the view from source through c_2.b, passes it to c_2.a with the
 * expected class, and stores the result in the activity's matching field. Five views also get a
 * click listener. Each listener is a small nested class that holds the activity and forwards
 * doClick to the activity's one onClick method, so the activity tells clicks apart by view id. The
 * clicked views are also kept in this object's final fields.
 */
package com.galviren.yqm.ui.mxorder;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galviren.yqm.R;
import com.galviren.yqm.view.WrapContentHeightViewPager;

import butterknife.internal.DebouncingOnClickListener;

public class MXBCPatrolActivity_ViewBinding implements Unbinder {

    /**
     * Runs every lookup once, in this order. The source view must already contain all the ids
     * listed here when the constructor is called.
     */
    public MXBCPatrolActivity_ViewBinding(MXBCPatrolActivity target, View source) {
        // Reused for each view that needs both a field and a listener. The same instance gets the
        // listener and is also kept in one of the fields below.
        View view;

        // Typed fields follow one pattern: the view from c_2.b is passed to c_2.a together with
        // the same id, a description and the class the field expects.
        target.rl_camera = Utils.castView(Utils.findRequiredView(source, R.id.rl_camera, "field 'rl_camera'"), R.id.rl_camera, "field 'rl_camera'", RecyclerView.class);

        target.ll_title = Utils.castView(Utils.findRequiredView(source, R.id.ll_title, "field 'll_title'"), R.id.ll_title, "field 'll_title'", LinearLayout.class);

        target.ll_count = Utils.castView(Utils.findRequiredView(source, R.id.ll_count, "field 'll_count'"), R.id.ll_count, "field 'll_count'", LinearLayout.class);
        // tv_submit is both a field and a click target, so the description string names both uses.
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
        target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new MXBCPatrolActivity_ViewBinding.SubmitClickListener(target));

        // view_seat is stored straight from c_2.b without a class check, so the activity holds it
        // as a plain View.
        target.view_seat = Utils.findRequiredView(source, R.id.view_seat, "field 'view_seat'");

        target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);

        target.rl_capture = Utils.castView(Utils.findRequiredView(source, R.id.rl_capture, "field 'rl_capture'"), R.id.rl_capture, "field 'rl_capture'", RecyclerView.class);

        target.viewPager = Utils.castView(Utils.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'", WrapContentHeightViewPager.class);

        target.ll_submit = Utils.castView(Utils.findRequiredView(source, R.id.ll_submit, "field 'll_submit'"), R.id.ll_submit, "field 'll_submit'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.img_more, "field 'img_more' and method 'onClick'");
        target.img_more = Utils.castView(view, R.id.img_more, "field 'img_more'", ImageView.class);
        moreView = view;
        view.setOnClickListener(new MXBCPatrolActivity_ViewBinding.MoreClickListener(target));

        target.rl_all_camera = Utils.castView(Utils.findRequiredView(source, R.id.rl_all_camera, "field 'rl_all_camera'"), R.id.rl_all_camera, "field 'rl_all_camera'", RecyclerView.class);

        target.cl_expansion = Utils.castView(Utils.findRequiredView(source, R.id.cl_expansion, "field 'cl_expansion'"), R.id.cl_expansion, "field 'cl_expansion'", ConstraintLayout.class);
        // img_back, tv_save and img_mx_expansion get only a listener and no activity field. The
        // activity reaches them only through the View passed to onClick.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new MXBCPatrolActivity_ViewBinding.BackClickListener(target));
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
        saveView = view;
        view.setOnClickListener(new MXBCPatrolActivity_ViewBinding.SaveClickListener(target));
        view = Utils.findRequiredView(source, R.id.img_mx_expansion, "method 'onClick'");
        expansionView = view;
        view.setOnClickListener(new MXBCPatrolActivity_ViewBinding.ExpansionClickListener(target));
    }


    /**
     * All five listener classes have the same shape. Each keeps a final reference to the activity
     * and sends every click to onClick, passing the clicked view.
     */
    public static final class SubmitClickListener extends DebouncingOnClickListener {
        private final MXBCPatrolActivity activity;

        public SubmitClickListener(MXBCPatrolActivity activity) {
            this.activity = activity;
        }

        /**
         * The view passed in is the one that was clicked. The activity uses its id to pick the
         * action.
         */
        @Override
        public void doClick(View view) {
            activity.onClick(view);
        }
    }

    public static final class MoreClickListener extends DebouncingOnClickListener {
        private final MXBCPatrolActivity activity;

        public MoreClickListener(MXBCPatrolActivity activity) {
            this.activity = activity;
        }

        @Override
        public void doClick(View view) {
            activity.onClick(view);
        }
    }

    public static final class BackClickListener extends DebouncingOnClickListener {
        private final MXBCPatrolActivity activity;

        public BackClickListener(MXBCPatrolActivity activity) {
            this.activity = activity;
        }

        @Override
        public void doClick(View view) {
            activity.onClick(view);
        }
    }

    public static final class SaveClickListener extends DebouncingOnClickListener {
        private final MXBCPatrolActivity activity;

        public SaveClickListener(MXBCPatrolActivity activity) {
            this.activity = activity;
        }

        @Override
        public void doClick(View view) {
            activity.onClick(view);
        }
    }

    public static final class ExpansionClickListener extends DebouncingOnClickListener {
        private final MXBCPatrolActivity activity;

        public ExpansionClickListener(MXBCPatrolActivity activity) {
            this.activity = activity;
        }

        @Override
        public void doClick(View view) {
            activity.onClick(view);
        }
    }
 /**
  * These hold the views that listeners were set on. Each is assigned exactly once, in the
  * constructor.
  */
 public final View submitView;
 public final View moreView;
 public final View backView;
 public final View saveView;
 public final View expansionView;

    @Override
    public void unbind() {
        submitView.setOnClickListener(null);
        moreView.setOnClickListener(null);
        backView.setOnClickListener(null);
        saveView.setOnClickListener(null);
        expansionView.setOnClickListener(null);
    }
}
