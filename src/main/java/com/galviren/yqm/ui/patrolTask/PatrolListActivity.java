/*
 * Inspection list screen with four tabs. Each tab is a CurrentPatrolFragment created with a status
 * code: "0", "1", "2", or "" for the all tab. They sit in a pager whose page follows the checked
 * radio button. A search stores the typed text in the public searchKeyword and then posts a
 * ToSearch event over EventBus. PatrolTaskResult events with detail status "0" update the count on
 * the rb_rectified tab. EventBus registration lasts from initViews to onDestroy.
 */
package com.galviren.yqm.ui.patrolTask;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.net.result.PatrolTaskResult;
import com.galviren.yqm.net.result.ToSearch;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.view.CanotSlidingViewpager;
import com.mm.android.deviceaddmodule.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * Desc   : 巡检列表页
 */

public class PatrolListActivity extends BaseActivity{
    
    
    @BindView(R.id.et_search)
    EditText et_search;
    
    @BindView(R.id.navigation)
    RadioGroup navigation;
    
    @BindView(R.id.preview_pager)
    CanotSlidingViewpager preview_pager;
    
    @BindView(R.id.rb_rectified)
    RadioButton rb_rectified;
    
    @BindView(R.id.rb_review)
    RadioButton rb_review;
    
    @BindView(R.id.rb_expired)
    RadioButton rb_expired;
    
    @BindView(R.id.rb_all)
    RadioButton rb_all;
    
    @BindView(R.id.img_close)
    ImageView img_close;
    
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Tab order is fixed: indices 0 to 3 must match the setCurrentItem numbers in initListeners
     * (rectified 0, review 1, expired 2, all 3).
     */
    public final ArrayList<Fragment> pageFragments = new ArrayList<>();

    /**
     * Current search text, reset to "" when the box is cleared. It is always set before a ToSearch
     * event is posted, so it holds the new value when the event goes out.
     */
    public String searchKeyword = "";

    @Override
    public final void initData() {}

    @Override
    public final int getLayoutId() {
        return R.layout.activity_patrol_list;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        et_search.setHint(R.string.search_hint_store);
        tv_title.setText(R.string.patrol_task_title);
        pageFragments.add(CurrentPatrolFragment.newInstance("0"));
        pageFragments.add(CurrentPatrolFragment.newInstance("1"));
        pageFragments.add(CurrentPatrolFragment.newInstance("2"));
        pageFragments.add(CurrentPatrolFragment.newInstance(""));
        // Lets the pager keep up to 4 pages offscreen, which is as many as there are tabs.
        preview_pager.setOffscreenPageLimit(4);


        PatrolPagerAdapter pagerAdapter = new PatrolPagerAdapter(getSupportFragmentManager());
        preview_pager.setAdapter(pagerAdapter);
        preview_pager.setCurrentItem(0);
        preview_pager.addOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Serves pages straight from pageFragments: a(position) returns the fragment at that index and
     * getCount returns the list size. Adding a tab therefore needs only a new list entry and a new
     * radio-button case.
     */
    public final class PatrolPagerAdapter extends FragmentPagerAdapter {
        public PatrolPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public final int getCount() {
            return pageFragments.size();
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only results with detail status "0" change a label. The rectified tab shows its count in
     * parentheses; for example, 12 gives "(12)", while 100 or more shows a fixed string instead of
     * the number.
     */
    @Subscribe
    public void onPatrolTaskResult(PatrolTaskResult.DataBean patrolTask){
        if ("0".equals(patrolTask.getDetailStatus())){
            Integer totalElements = patrolTask.getTotalElements();
            rb_rectified.setText(getString(R.string.patrol_task_pending) + 
                    String.format("(%s)",totalElements > 99 ? getString(R.string.count_99_plus) : totalElements + ""));
        }
    }

    @Override
    public final void initListeners() {
        // Maps each radio button to its page; ids not listed leave the pager where it is.
        navigation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_all:
                        preview_pager.setCurrentItem(3);
                        break;
                    case R.id.rb_expired:
                        preview_pager.setCurrentItem(2);
                        break;
                    case R.id.rb_rectified:
                        preview_pager.setCurrentItem(0);
                        break;
                    case R.id.rb_review:
                        preview_pager.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
            }
        });
        // The keyboard's search action behaves like the search button: it stores the text, hides
        // the keyboard and posts ToSearch. It returns true to consume that action and false for
        // any other.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = et_search.getText().toString();
                    hideKeyboard();
                    EventBus.getDefault().post(new ToSearch());
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When b_2.q(s) holds, the close icon is hidden, the keyword is reset to "" and a
                // ToSearch is posted with no filter; otherwise the close icon is shown.
                if (TextUtils.isEmpty(s)) {
                    img_close.setVisibility(View.GONE);
                    searchKeyword = "";
                    hideKeyboard();
                    EventBus.getDefault().post(new ToSearch());
                } else {
                    img_close.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick({R.id.backView, R.id.img_close, R.id.search})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.backView:
                finish();
                break;
            // Only empties the field; the TextWatcher in initListeners then resets the keyword and
            // posts the search.
            case R.id.img_close:
                et_search.setText("");
                break;
            case R.id.search:
                searchKeyword = et_search.getText().toString();
                hideKeyboard();
                EventBus.getDefault().post(new ToSearch());
                break;
            default:
                break;
        }
    }

    /**
     * Hides the soft keyboard for the window that holds et_search, so that view must be attached
     * to a window.
     */
    public final void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 2);
    }
}
