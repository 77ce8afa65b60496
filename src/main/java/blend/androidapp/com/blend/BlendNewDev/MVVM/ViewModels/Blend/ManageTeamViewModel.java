/*
 * Drives the team management screen: creating, renaming and reordering employee category dividers,
 * plus a collapsible section of removed employees. User actions become request objects published
 * on LiveData that each getter creates on first use; their types match the api create, update and
 * reorder methods, which forward to the manage-team repository. addDisabledEmployeesIfExists fills
 * the inactiveTeamUsers cache and appends a collapsed header. Later header clicks insert or remove
 * adapter rows for exactly those cached users, so the cache must not change between an expand and
 * the collapse that follows it.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ManageTeam.ManageTeamAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.EmployeeCategory.BlendReqEmployeeCategory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.EmployeeCategory.BlendReqEmployeeCategoryReorder;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.EmployeeCategory.BlendReqEmployeeReorder;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.EmployeeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.EntityEmployee;
import net.obdanor.template.database.EntityEmployeeCategory;
import net.obdanor.template.database.EntityProfile;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

public class ManageTeamViewModel extends BaseViewModel {

    /**
     * Receives the create and update requests from onDividerDoneClicked; which one fires depends
     * on whether the category id is -1.
     */
    private MutableLiveData<BlendReqEmployeeCategory> navigateToCreateEmployeeCategory;
    private MutableLiveData<BlendReqEmployeeCategory> navigateToUpdateEmployeeCategory;
    /**
     * Receives the reorder payloads from onRearrangedDoneClicked; its isRearranged flag chooses
     * between this field and the OnDropped one below.
     */
    private MutableLiveData<List<BlendReqEmployeeCategoryReorder>> navigateToReorderEmployeeCategories;
    private MutableLiveData<List<BlendReqEmployeeCategoryReorder>> navigateToReorderEmployeeCategoriesOnDropped;
    private MutableLiveData<String> employeeDividerName;
    /**
     * Holds the adapter position to scroll to after an expand or collapse.
     */
    private MutableLiveData<Integer> recyclerViewScrollToPosition;
    private MutableLiveData<String> errorEmployeeCategoryMessage;
    /**
     * Holds the users shown in the removed-employees section. addDisabledEmployeesIfExists
     * rebuilds it, and expandItems and collapseItems read it to know how many rows to add or
     * remove.
     */
    private List<User> inactiveTeamUsers = new ArrayList<>();

    public ManageTeamViewModel(@NonNull Application application) {
        super(application);
        inactiveTeamUsers = new ArrayList<>();
    }

    /**
     * Forwards to the manage-team repository and returns its LiveData; the remaining api and db
     * methods do the same.
     */
    public LiveData<Resource<BlendResponse>> apiCreateEmployeeCategory(BlendReqEmployeeCategory blendReqEmployeeCategory) {
        return mRepository.getManageTeamRepository().apiCreateEmployeeCategory(blendReqEmployeeCategory);
    }

    public LiveData<Resource<BlendResponse>> apiUpdateEmployeeCategory(BlendReqEmployeeCategory blendReqEmployeeCategory) {
        return mRepository.getManageTeamRepository().apiUpdateEmployeeCategory(blendReqEmployeeCategory);
    }

    public LiveData<Resource<BlendResponse>> apiDeleteEmployeeCategory(BlendReqEmployeeCategory blendReqEmployeeCategory) {
        return mRepository.getManageTeamRepository().apiDeleteEmployeeCategory(blendReqEmployeeCategory);
    }

    public LiveData<Resource<BlendResponse>> apiGetAllEmployeeCategories() {
        return mRepository.getManageTeamRepository().apiGetAllEmployeeCategories();
    }

    public LiveData<Resource<BlendResponse>> apiReorderEmployeeCategories(List<BlendReqEmployeeCategoryReorder> blendReqEmployeeCategoryReorderList) {
        return mRepository.getManageTeamRepository().apiReorderEmployeeCategories(blendReqEmployeeCategoryReorderList);
    }

    public LiveData<Resource<BlendResponse>> dbGetArrangeEmployeeEntries() {
        return mRepository.getManageTeamRepository().dbGetArrangeEmployeeEntries();
    }

    public LiveData<Resource<BlendResponse>> dbGetAllEmployeeEntries() {
        return mRepository.getManageTeamRepository().dbGetAllEmployeeEntries();
    }

    /**
     * Starts as null, meaning no error; onDividerDoneClicked later sets either a message or null.
     */
    public MutableLiveData<String> getErrorEmployeeCategoryMessage() {
        if (errorEmployeeCategoryMessage == null){
            errorEmployeeCategoryMessage = new MutableLiveData<>();
            errorEmployeeCategoryMessage.setValue(null);
        }
        return errorEmployeeCategoryMessage;
    }

    public MutableLiveData<BlendReqEmployeeCategory> getNavigateToCreateEmployeeCategory() {
        if (navigateToCreateEmployeeCategory == null) {
            navigateToCreateEmployeeCategory = new MutableLiveData<>();
        }
        return navigateToCreateEmployeeCategory;
    }

    public MutableLiveData<BlendReqEmployeeCategory> getNavigateToUpdateEmployeeCategory() {
        if (navigateToUpdateEmployeeCategory == null) {
            navigateToUpdateEmployeeCategory = new MutableLiveData<>();
        }
        return navigateToUpdateEmployeeCategory;
    }

    public MutableLiveData<List<BlendReqEmployeeCategoryReorder>> getNavigateToReorderEmployeeCategories() {
        if (navigateToReorderEmployeeCategories == null) {
            navigateToReorderEmployeeCategories = new MutableLiveData<>();
        }
        return navigateToReorderEmployeeCategories;
    }

    public MutableLiveData<List<BlendReqEmployeeCategoryReorder>> getNavigateToReorderEmployeeCategoriesOnDropped() {
        if (navigateToReorderEmployeeCategoriesOnDropped == null) {
            navigateToReorderEmployeeCategoriesOnDropped = new MutableLiveData<>();
        }
        return navigateToReorderEmployeeCategoriesOnDropped;
    }

    /**
     * Starts as an empty string, so a bound field shows blank before
     * setInitialDataForEmployeeCategory runs.
     */
    public MutableLiveData<String> getEmployeeDividerName() {
        if (employeeDividerName == null) {
            employeeDividerName = new MutableLiveData<>();
            employeeDividerName.setValue("");
        }
        return employeeDividerName;
    }

    /**
     * Starts at -1, before any expand or collapse has set a real position.
     */
    public MutableLiveData<Integer> getRecyclerViewScrollToPosition() {
        if (recyclerViewScrollToPosition == null) {
            recyclerViewScrollToPosition = new MutableLiveData<>();
            recyclerViewScrollToPosition.setValue(-1);
        }
        return recyclerViewScrollToPosition;
    }

    /**
     * An id of -1 means a new divider: the add title is shown and the name is cleared. Otherwise
     * the edit title is shown and the name is loaded from the database. If no category has that
     * id, the name keeps its previous value.
     */
    public void setInitialDataForEmployeeCategory(long employeeCategoryId) {
        if (employeeCategoryId == -1) {
            // The title comes from string resources and is upper-cased with the default locale.
            getMsgToolbarTitle().setValue(getApplication().getApplicationContext().getString(R.string.add_divider_name).toUpperCase());
            getEmployeeDividerName().setValue("");
        } else {
            getMsgToolbarTitle().setValue(getApplication().getApplicationContext().getString(R.string.edit_divider_name).toUpperCase());
            EntityEmployeeCategory entityEmployeeCategory = mRepository.getManageTeamRepository().dbGetEmployeeCategoryByID(employeeCategoryId);
            if (entityEmployeeCategory != null) {
                getEmployeeDividerName().setValue(entityEmployeeCategory.getName());
            }
        }
    }

    /**
     * A null or empty name only sets the error message and publishes no request. Otherwise the
     * error is cleared, and one request carrying the current bar id goes to either the create or
     * the update LiveData.
     */
    public void onDividerDoneClicked(long employeeCategoryId, String employeeDividerName) {
        if (TextUtils.isEmpty(employeeDividerName)) {
            getErrorEmployeeCategoryMessage().setValue("Divider name cannot be empty");
        } else {
            getErrorEmployeeCategoryMessage().setValue(null);
            Long myBarId = mRepository.getManageTeamRepository().dbGetUserMyBarID();
            if (employeeCategoryId == -1) {//create employee category
                // The create request still carries -1 as its id.
                BlendReqEmployeeCategory blendReqEmployeeCategory = new BlendReqEmployeeCategory(employeeCategoryId, employeeDividerName, myBarId);
                getNavigateToCreateEmployeeCategory().setValue(blendReqEmployeeCategory);
            } else {//update employee category
                BlendReqEmployeeCategory blendReqEmployeeCategory = new BlendReqEmployeeCategory(employeeCategoryId, employeeDividerName, myBarId);
                getNavigateToUpdateEmployeeCategory().setValue(blendReqEmployeeCategory);
            }
        }
    }

    /**
     * Walks the flat list in display order and groups each employee under the divider before it.
     * Each divider gets its position among dividers, and each employee gets its position within
     * its group. Employees before any divider go into a default group with a null id and null
     * position. For example, [E1, D1, E2, E3] gives a default group {E1 at 0}, then D1 at 0 with
     * {E2 at 0, E3 at 1}.
     */
    public void onRearrangedDoneClicked(List<EmployeeEntry> employeeEntries, boolean isRearranged) {
        List<BlendReqEmployeeCategoryReorder> blendReqEmployeeCategoryReorderList = new ArrayList<>();
        Long employeeCategoryId = Long.valueOf(-1);
        Long employeeId = Long.valueOf(-1);
        int employeeCategoryCounter = 0;
        // Index of the current group in the request list, -1 until a group exists. Unlike
        // employeeCategoryCounter, it also counts the default group.
        int employeeCategoryIndex = -1;
        int employeeCounter = 0;
        for (int i = 0; i < employeeEntries.size(); i++) {
            EmployeeEntry employeeEntry = employeeEntries.get(i);
            switch (employeeEntry.employeeType) {
                case Divider:
                    employeeCategoryId = employeeEntry.id;
                    blendReqEmployeeCategoryReorderList.add(new BlendReqEmployeeCategoryReorder(employeeCategoryId, employeeCategoryCounter, new ArrayList<>()));
                    employeeCategoryCounter++;
                    employeeCategoryIndex++;
                    // Employee positions restart at zero under each divider.
                    employeeCounter = 0;
                    break;
                case Employee:
                    employeeId = employeeEntry.id;
                    if (employeeCategoryIndex != -1) {//Found Divider, add Employee to that Divider
                        blendReqEmployeeCategoryReorderList.get(employeeCategoryIndex).getEmployee_list().add(new BlendReqEmployeeReorder(employeeId, employeeCounter));
                    } else {//Missing Divider, add default Divider.
                        //Default Divider
                        blendReqEmployeeCategoryReorderList.add(new BlendReqEmployeeCategoryReorder(null, null, new ArrayList<>()));
                        // After this the index is no longer -1, so later employees before the
                        // first divider join the same default group.
                        employeeCategoryIndex++;
                        //Add Employee entry
                        blendReqEmployeeCategoryReorderList.get(employeeCategoryIndex).getEmployee_list().add(new BlendReqEmployeeReorder(employeeId, employeeCounter));
                    }
                    employeeCounter++;
                    break;
                default:
                    break;
            }
        }
        // The payload is the same either way; the flag only picks which observer receives it.
        if (isRearranged) {
            getNavigateToReorderEmployeeCategories().setValue(blendReqEmployeeCategoryReorderList);
        } else {
            getNavigateToReorderEmployeeCategoriesOnDropped().setValue(blendReqEmployeeCategoryReorderList);
        }
    }

    //EnabledDisabled employees start
    public List<EmployeeEntry> addDisabledEmployeesIfExists(EmployeesViewModel employeesViewModel, List<EmployeeEntry> employeeEntryList) {
        // Cleared first, so repeated calls rebuild the cache instead of adding duplicates.
        inactiveTeamUsers.clear();
        List<EntityEmployee> blendDisableEmployeeList = employeesViewModel.dbGetAllMyBarDisableEmployeesExceptMe();
        if (blendDisableEmployeeList != null && blendDisableEmployeeList.size() > 0) {
            for (EntityEmployee entityEmployee : blendDisableEmployeeList) {
                EntityProfile entityProfile = employeesViewModel.dbGetEmployeeProfile(entityEmployee);
                // An employee is included only if it has a profile and a User record exists for
                // its id.
                if (entityEmployee != null && entityProfile != null) {
                    User userInactiveEmployee = User.getUser(entityEmployee.getId());
                    if (userInactiveEmployee != null) {
                        inactiveTeamUsers.add(userInactiveEmployee);
                    }
                }
            }
        }
        // Only managers get the header; for other users the cache is still filled but no section
        // appears.
        if (inactiveTeamUsers.size() > 0) {
            if (MyProfile.isManager()) {
                EmployeeEntry<String> employeeEntryEnabledDisabled = new EmployeeEntry<>("", String.class, EmployeeEntry.EmployeeType.EmployeeHeaderEnabledDisabled);
                employeeEntryEnabledDisabled.setLayoutIdWithHolder(R.layout.list_item_user_header_profile, ManageTeamAdapter.ManageTeamHeaderEnabledDisabledViewHolder.class);
                // The title shows the count: three removed users give the removed label followed
                // by " (3)".
                employeeEntryEnabledDisabled.title = getApplication().getString(R.string.removed) + " (" + inactiveTeamUsers.size() + ")";
                // Starts collapsed, so no inactive rows are in the list until the header is
                // expanded.
                employeeEntryEnabledDisabled.isExpanded = false;
                employeeEntryList.add(employeeEntryEnabledDisabled);
            }
        }
        // The passed list is changed in place and also returned.
        return employeeEntryList;
    }

    /**
     * isExpanded is read as the state to move to: true inserts the rows and false removes them.
     * The flag must therefore be toggled before this call.
     */
    public void onHeaderEnabledDisabledClick(ManageTeamAdapter manageTeamAdapter, int adapterPosition, EmployeeEntry employeeEntry) {
        if (employeeEntry.isExpanded) {
            expandItems(manageTeamAdapter, adapterPosition);
        } else {
            collapseItems(manageTeamAdapter, adapterPosition);
        }
    }

    private void expandItems(ManageTeamAdapter manageTeamAdapter, int adapterPosition) {
        //Add disabled employees when expanded
        if (inactiveTeamUsers != null && inactiveTeamUsers.size() > 0) {
            int employeeIndex = 0;
            for (User userInactiveEmployee : inactiveTeamUsers) {
                if (userInactiveEmployee != null) {
                    // Incremented before use, so users land at adapterPosition+1, +2 and so on,
                    // right under the header in cache order. For example, a header at 5 with three
                    // users fills positions 6, 7 and 8.
                    employeeIndex++;
                    EmployeeEntry<User> employeeEntry = new EmployeeEntry<>(userInactiveEmployee, User.class, EmployeeEntry.EmployeeType.EmployeeInactive);
                    employeeEntry.setLayoutIdWithHolder(R.layout.list_item_user_team_profile_inactive, ManageTeamAdapter.ManageTeamInactiveEmployeeViewHolder.class);
                    manageTeamAdapter.getItems().add((adapterPosition + employeeIndex), employeeEntry);
                }
            }
            // Notifies the inserted range and the header row itself, whose look can depend on its
            // expanded state.
            manageTeamAdapter.notifyItemRangeInserted(adapterPosition + 1, inactiveTeamUsers.size());
            manageTeamAdapter.notifyItemChanged(adapterPosition);
            // Publishes the header position as the scroll target.
            getRecyclerViewScrollToPosition().setValue(adapterPosition);
        }
    }

    private void collapseItems(ManageTeamAdapter manageTeamAdapter, int adapterPosition) {
        //Remove disabled employees when collapsed
        if (inactiveTeamUsers != null && inactiveTeamUsers.size() > 0) {
            // Removal starts at the last inserted row and moves up, so each removal leaves the
            // positions still to be removed unchanged. For example, a header at 5 with three users
            // removes 8, then 7, then 6.
            int employeeIndex = inactiveTeamUsers.size();
            for (User userInactiveEmployee : inactiveTeamUsers) {
                if (userInactiveEmployee != null) {
                    manageTeamAdapter.getItems().remove(adapterPosition + employeeIndex);
                    employeeIndex--;
                }
            }
            // Mirrors the notifications in expandItems for the same range.
            manageTeamAdapter.notifyItemRangeRemoved(adapterPosition + 1, inactiveTeamUsers.size());
            manageTeamAdapter.notifyItemChanged(adapterPosition);
            getRecyclerViewScrollToPosition().setValue(adapterPosition);
        }
    }
    //EnabledDisabled employees stop
}
