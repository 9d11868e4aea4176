/*
 * A dialog anchored to the bottom of the screen that lists roles in one RecyclerView and the
 * selected role's users in another, with a search box that sets the user adapter's keyword.
 * showRoles loads the roles for a given type, keeps the previously chosen role position when it
 * still fits, fills the user list and shows the dialog. Clicks reach onClick through the binding's
 * listeners. Cancel reverts the type's flag on each user in selectedUsers, and Confirm hands the
 * current role list to onConfirmListener. The type string ties these steps together: it chooses the role
 * filter, the user adapter's type and which flag Cancel clears.
 */
package com.galviren.yqm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.adapter.DutyAdapter;
import com.galviren.yqm.adapter.PeopleAdapter;
import com.galviren.yqm.net.result.RoleResult;
import com.galviren.yqm.net.result.StoreUserResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import listener.DutyAdapterListener;
import listener.PeopleAdapterListener;

public class PatrolConfigurationAddDialog extends Dialog {
   public static final int DEFAULT_TYPE = 0;
   @BindView(2131296682)
   EditText et_search;
   @BindView(2131296859)
   ImageView img_close;
   @BindView(2131296931)
   ImageView img_search;
   @BindView(2131297480)
   RecyclerView rl_duty;
   @BindView(2131297501)
   RecyclerView rl_people;
   /**
    * Holds the users whose role was given or taken during the current showing. showRoles replaces
    * it with an empty list, and Cancel walks it to turn back the flag that matches type.
    */
   public ArrayList<StoreUserResult> selectedUsers = new ArrayList();
   public PeopleAdapter peopleAdapter;
   public DutyAdapter dutyAdapter;
   /**
    * Not assigned in this class. It must be set before the confirm view is clicked, because
    * onClick calls it without a null check.
    */
   public PatrolConfigurationAddDialog.OnConfirmListener onConfirmListener;
   /**
    * "1" and "2" select the rectifier and checker paths. Any other value, including null, falls to
    * the cc-to path in Cancel.
    */
   public String type;
   @BindView(2131298233)
   View view_seat;

   public PatrolConfigurationAddDialog(Context context) {
      super(context, 2131952985);
      this.setContentView(2131493065);
      // Assigns the @BindView fields from the decor view. Every line below uses those fields, so
      // this call must come first.
      ButterKnife.bind(this, this.getWindow().getDecorView());
      Window window = this.getWindow();
      // 80 is Gravity.BOTTOM, and setLayout(-1, -2) means full width by content height, so the
      // dialog spans the bottom of the screen.
      window.setGravity(80);
      window.setLayout(-1, -2);
      this.rl_duty.setLayoutManager(new LinearLayoutManager(context, 0, false));
      this.rl_people.setLayoutManager(new LinearLayoutManager(context, 1, false));
      this.peopleAdapter = new PeopleAdapter();
      this.dutyAdapter = new DutyAdapter();
      this.rl_people.setAdapter(this.peopleAdapter);
      this.rl_duty.setAdapter(this.dutyAdapter);
      // The search icon starts invisible but keeps its space (4 is INVISIBLE), while view_seat is
      // removed from the layout (8 is GONE).
      this.img_search.setVisibility(View.INVISIBLE);
      this.view_seat.setVisibility(View.GONE);
      this.et_search.setOnEditorActionListener(new SearchEditorActionListener(this));
      this.et_search.addTextChangedListener(new SearchTextWatcher(this));
      this.dutyAdapter.setOnItemClickListener(new DutyAdapterListener(this));
      this.peopleAdapter.setOnItemClickListener(new PeopleAdapterListener(this));
   }

   public final void showRoles(String roleType, List<RoleResult> roles) {
      // A fresh list for each showing means Cancel reverts only the users picked since this call,
      // not those kept from earlier showings.
      this.selectedUsers = new ArrayList();
      this.type = roleType;
      List filtered;
      if ("2".equals(roleType)) {
         // For checker selection, roles of type "0" are left out.
         filtered = new ArrayList();
         Iterator iterator = roles.iterator();

         while(iterator.hasNext()) {
            RoleResult role = (RoleResult)iterator.next();
            if (!"0".equals(role.getType())) {
               filtered.add(role);
            }
         }

         this.dutyAdapter.setNewData(filtered);
      } else {
         this.dutyAdapter.setNewData(roles);
      }

      // Keeps the role position from the previous showing when it still indexes into
      // dutyAdapter.m; otherwise it falls back to the first role. For example, position 3 with
      // only two roles becomes 0.
      if (this.dutyAdapter.selectedPosition >= this.dutyAdapter.getData().size()) {
         this.dutyAdapter.selectedPosition = 0;
      }

      PeopleAdapter people = this.peopleAdapter;
      people.type = roleType;
      // The user list passed to n is that of the role at selectedPosition, so it follows
      // the position clamped above; with no roles it is an empty list.
      RoleResult selectedRole = this.dutyAdapter.getItem(this.dutyAdapter.selectedPosition);
      people.setNewData(selectedRole == null ? new ArrayList() : selectedRole.getUsers());
      this.show();
   }

   @OnClick({2131296859, 2131296931, 2131297815, 2131298119})
   public void onClick(View view) {
      switch(view.getId()) {
      case 2131296859:
         // Close button: clear the search
         this.et_search.setText("");
         this.peopleAdapter.keyword = this.et_search.getText().toString().trim();
         this.peopleAdapter.notifyDataSetChanged();
         break;
      case 2131296931:
         // Search button: filter and hide the keyboard
         this.peopleAdapter.keyword = this.et_search.getText().toString().trim();
         this.peopleAdapter.notifyDataSetChanged();
         InputMethodManager inputManager = (InputMethodManager)this.getContext().getSystemService("input_method");
         // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
         inputManager.hideSoftInputFromWindow(this.et_search.getWindowToken(), 2);
         this.et_search.clearFocus();
         break;
      case 2131297815:
         // Cancel: undo the selection made in this dialog
         Iterator iterator = this.selectedUsers.iterator();

         while(iterator.hasNext()) {
            StoreUserResult user = (StoreUserResult)iterator.next();
            if ("1".equals(this.type)) {
               user.setRectifier(!user.isRectifier());
            } else if ("2".equals(this.type)) {
               user.setChecker(!user.isChecker());
            } else {
               user.setCcTo(!user.isCcTo());
            }
         }

         this.dismiss();
         break;
      case 2131298119:
         // Passes the whole role list held in dutyAdapter.m, not selectedUsers. The dialog is
         // dismissed only after the callback returns; with no roles there is nothing to pass.
         if (!this.dutyAdapter.getData().isEmpty()) {
            this.onConfirmListener.onConfirm(this.type, this.dutyAdapter.getData());
         }
         this.dismiss();
      }

   }

   public interface OnConfirmListener {
      void onConfirm(String type, List<RoleResult> roles);
   }
}
