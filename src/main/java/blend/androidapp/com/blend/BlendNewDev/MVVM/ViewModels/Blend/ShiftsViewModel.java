/*
 * Backs the shift-template screens: API and database calls go straight to the shifts repository,
 * and lazily created LiveData fields carry the toolbar title, divider name, error text and
 * navigation events that the UI observes. setInitialDataForShiftTemplateCategory fills the divider
 * editor, and onDividerDoneClicked checks the name and emits a create or an update request. A
 * category id of -1 means a new divider in both methods. onRearrangedDoneClicked turns the flat,
 * on-screen list of dividers and templates into a nested reorder payload and emits it on one of
 * two navigation LiveData.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts.BlendReqOffDuty;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts.BlendReqShiftTemplateCategory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts.BlendReqShiftTemplateCategoryReorder;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts.BlendReqShiftTemplateReorder;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ShiftTemplateEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.VHolders;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.EntityShiftTemplateCategory;

public class ShiftsViewModel extends BaseViewModel {

    /**
     * Only getShiftTemplatesTestData fills this list; it clears and refills the same instance, so
     * every call returns the same list object.
     */
    private List<ShiftTemplateEntry> entries = new ArrayList<>();

    /**
     * These stay null until their getter runs, so code should read them through the getters rather
     * than the fields.
     */
    private MutableLiveData<String> shiftTemplateDividerName;
    private MutableLiveData<String> errorShiftTemplateCategoryMessage;

    private MutableLiveData<BlendReqShiftTemplateCategory> navigateToCreateShiftTemplateCategory;
    private MutableLiveData<BlendReqShiftTemplateCategory> navigateToUpdateShiftTemplateCategory;
    private MutableLiveData<List<BlendReqShiftTemplateCategoryReorder>> navigateToReorderShiftTemplateCategories;
    private MutableLiveData<List<BlendReqShiftTemplateCategoryReorder>> navigateToReorderShiftTemplateCategoriesOnDropped;

    public ShiftsViewModel(@NonNull Application application) {
        super(application);

        entries = new ArrayList<>();
    }

    /**
     * ------------------------------------------------------------------------------------------------------------------------------------------------------------------------
     * Blend APIs
     * ------------------------------------------------------------------------------------------------------------------------------------------------------------------------
     * */
    public LiveData<Resource<BlendResponse>> apiGetAllShiftTemplates() {
        // The API wrappers in this section hand the repository's LiveData to the caller without
        // observing it here. This one always passes "1" and two nulls as its arguments.
        return mRepository.getShiftsRepository().apiGetAllShiftTemplates("1", null, null);
    }

    public LiveData<Resource<BlendResponse>> apiPostOffDutyRequest(BlendReqOffDuty blendReqOffDuty) {
        return mRepository.getShiftsRepository().apiPostOffDutyRequest(blendReqOffDuty);
    }

    public LiveData<Resource<BlendResponse>> apiDeleteOffDutyRequest(Long offDutyRequestId) {
        return mRepository.getShiftsRepository().apiDeleteOffDutyRequest(offDutyRequestId);
    }

    public LiveData<Resource<BlendResponse>> apiCreateShiftTemplateCategory(BlendReqShiftTemplateCategory category) {
        return mRepository.getShiftsRepository().apiCreateShiftTemplateCategory(category);
    }

    public LiveData<Resource<BlendResponse>> apiUpdateShiftTemplateCategory(BlendReqShiftTemplateCategory category) {
        return mRepository.getShiftsRepository().apiUpdateShiftTemplateCategory(category);
    }

    public LiveData<Resource<BlendResponse>> apiDeleteShiftTemplateCategory(BlendReqShiftTemplateCategory category) {
        return mRepository.getShiftsRepository().apiDeleteShiftTemplateCategory(category);
    }

    public LiveData<Resource<BlendResponse>> apiGetAllShiftTemplateCategories() {
        return mRepository.getShiftsRepository().apiGetAllShiftTemplateCategories();
    }

    public LiveData<Resource<BlendResponse>> apiReorderShiftTemplateCategories(List<BlendReqShiftTemplateCategoryReorder> list) {
        return mRepository.getShiftsRepository().apiReorderShiftTemplateCategories(list);
    }

    public LiveData<Resource<BlendResponse>> dbGetAllShiftTemplateEntries() {
        return mRepository.getShiftsRepository().dbGetAllShiftTemplateEntries();
    }

    /**
     * ------------------------------------------------------------------------------------------------------------------------------------------------------------------------
     * Blend MutableLiveDatas
     * ------------------------------------------------------------------------------------------------------------------------------------------------------------------------
     * */
    public MutableLiveData<String> getErrorShiftTemplateCategoryMessage() {
        // Starts as null, which stands for "no error"; onDividerDoneClicked later sets it to
        // either an error string or back to null.
        if (errorShiftTemplateCategoryMessage == null) {
            errorShiftTemplateCategoryMessage = new MutableLiveData<>();
            errorShiftTemplateCategoryMessage.setValue(null);
        }
        return errorShiftTemplateCategoryMessage;
    }

    public MutableLiveData<BlendReqShiftTemplateCategory> getNavigateToCreateShiftTemplateCategory() {
        // The navigation LiveData start with no value, so observers are not called until a request
        // is set. A LiveData also hands its last value to any observer that attaches later.
        if (navigateToCreateShiftTemplateCategory == null) {
            navigateToCreateShiftTemplateCategory = new MutableLiveData<>();
        }
        return navigateToCreateShiftTemplateCategory;
    }

    public MutableLiveData<BlendReqShiftTemplateCategory> getNavigateToUpdateShiftTemplateCategory() {
        if (navigateToUpdateShiftTemplateCategory == null) {
            navigateToUpdateShiftTemplateCategory = new MutableLiveData<>();
        }
        return navigateToUpdateShiftTemplateCategory;
    }

    public MutableLiveData<List<BlendReqShiftTemplateCategoryReorder>> getNavigateToReorderShiftTemplateCategories() {
        if (navigateToReorderShiftTemplateCategories == null) {
            navigateToReorderShiftTemplateCategories = new MutableLiveData<>();
        }
        return navigateToReorderShiftTemplateCategories;
    }

    public MutableLiveData<List<BlendReqShiftTemplateCategoryReorder>> getNavigateToReorderShiftTemplateCategoriesOnDropped() {
        if (navigateToReorderShiftTemplateCategoriesOnDropped == null) {
            navigateToReorderShiftTemplateCategoriesOnDropped = new MutableLiveData<>();
        }
        return navigateToReorderShiftTemplateCategoriesOnDropped;
    }

    public MutableLiveData<String> getShiftTemplateDividerName() {
        // Starts as an empty string rather than null, so observers see "" before
        // setInitialDataForShiftTemplateCategory runs.
        if (shiftTemplateDividerName == null) {
            shiftTemplateDividerName = new MutableLiveData<>();
            shiftTemplateDividerName.setValue("");
        }
        return shiftTemplateDividerName;
    }

    /**
     * ------------------------------------------------------------------------------------------------------------------------------------------------------------------------
     * Blend Functions
     * ------------------------------------------------------------------------------------------------------------------------------------------------------------------------
     * */
    public void setInitialDataForShiftTemplateCategory(long category_id) {
        // -1 selects "add" mode: the add title is upper-cased and the name is cleared. Any other
        // id selects "edit" mode and loads the stored name.
        if (category_id == -1) {
            getMsgToolbarTitle().setValue(getApplication().getApplicationContext().getString(R.string.add_divider_name).toUpperCase());
            getShiftTemplateDividerName().setValue("");
        } else {
            getMsgToolbarTitle().setValue(getApplication().getApplicationContext().getString(R.string.edit_divider_name).toUpperCase());
            // The lookup returns synchronously. If no category matches the id, the divider name
            // keeps whatever value it already had.
            EntityShiftTemplateCategory categoryEntity = mRepository.getShiftsRepository().dbGetShiftTemplateCategoryByID(category_id);
            if (categoryEntity != null) {
                getShiftTemplateDividerName().setValue(categoryEntity.getName());
            }
        }
    }

    public void onDividerDoneClicked(long category_id, String category_name) {
        // TextUtils.isEmpty is true for null or "", but a name made only of spaces passes this
        // check.
        if (TextUtils.isEmpty(category_name)) {
            getErrorShiftTemplateCategoryMessage().setValue("Divider name cannot be empty");
        } else {
            getErrorShiftTemplateCategoryMessage().setValue(null);

            // The bar id is read at click time. Both branches build the same request; only the
            // LiveData it is sent on differs, so observers of the create and update events tell
            // the two cases apart.
            Long bar_id = mRepository.getShiftsRepository().dbGetUserMyBarID();
            if (category_id == -1) {
                BlendReqShiftTemplateCategory category = new BlendReqShiftTemplateCategory(category_id, category_name, bar_id);
                getNavigateToCreateShiftTemplateCategory().setValue(category);
            } else {
                BlendReqShiftTemplateCategory category = new BlendReqShiftTemplateCategory(category_id, category_name, bar_id);
                getNavigateToUpdateShiftTemplateCategory().setValue(category);
            }
        }
    }

    public void onRearrangedDoneClicked(List<ShiftTemplateEntry> entryList, boolean isStandardReorder) {
        // Walks the list in display order. Each divider opens a new category, and the templates
        // that follow are appended to the most recent one. For example, [T1, D5, T2, T3, D6]
        // becomes {null,null,[T1@0]}, {5,0,[T2@0,T3@1]}, {6,1,[]}.
        List<BlendReqShiftTemplateCategoryReorder> list = new ArrayList<>();    // Contains all categories with each having shift templates

        Long lastCategoryID = -1L;

        // Position of the next template inside the current category; it resets to 0 at each
        // divider.
        int index_shiftTemplate_under_categroy = 0;
        // Index into list of the category receiving templates; -1 until the first category exists.
        int index_category = -1;
        // Position sent for dividers only, so in the example above divider 5 gets 0 even though
        // the null category sits ahead of it in list.
        int index_category_arranged = 0;

        for (int i = 0; i < entryList.size(); i++) {
            ShiftTemplateEntry entry = entryList.get(i);
            switch (entry.shiftType) {
                case Divider:
                    Long categoryID = entry.id;
                    lastCategoryID = categoryID;

                    // The new category starts with an empty template list; later Shift_Template
                    // entries fill it through list.get(index_category).
                    list.add(new BlendReqShiftTemplateCategoryReorder(categoryID, index_category_arranged, new ArrayList<BlendReqShiftTemplateReorder>()));

                    index_category++;
                    index_category_arranged++;
                    index_shiftTemplate_under_categroy = 0;
                    break;
                case Shift_Template:
                    Long shiftTemplateID = entry.id;

                    // If there is shift template not below any category, we will add them to new separate category
                    // at the top of list (index=0)
                    if (index_category != -1) {
                        BlendReqShiftTemplateCategoryReorder category = list.get(index_category);
                        category.getShift_template_list().add(new BlendReqShiftTemplateReorder(shiftTemplateID, index_shiftTemplate_under_categroy));
                    } else {
                        list.add(new BlendReqShiftTemplateCategoryReorder(null, null, new ArrayList<BlendReqShiftTemplateReorder>()));
                        // index_category becomes 0 here, so any further templates before the first
                        // divider join this same null-id category instead of creating another.
                        index_category++;

                        BlendReqShiftTemplateCategoryReorder category = list.get(index_category);
                        category.getShift_template_list().add(new BlendReqShiftTemplateReorder(shiftTemplateID, index_shiftTemplate_under_categroy));
                    }
                    index_shiftTemplate_under_categroy++;
                    break;
            }
        }

        // The same payload goes out on one of two LiveData, so the observer can tell a standard
        // reorder from a drop-triggered one.
        if (isStandardReorder) {
            getNavigateToReorderShiftTemplateCategories().setValue(list);
        } else {
            getNavigateToReorderShiftTemplateCategoriesOnDropped().setValue(list);
        }
    }

    /**
     * ------------------------------------------------------------------------------------------------------------------------------------------------------------------------
     * Blend Utility
     * ------------------------------------------------------------------------------------------------------------------------------------------------------------------------
     * */
    public List<ShiftTemplateEntry> getShiftTemplatesTestData() {
        getApplication().getApplicationContext();
        // Clearing first keeps repeated calls from piling up entries in the reused list.
        entries.clear();

        String time = "Barback Opening ";

        // Builds 20 entries: indexes 0 and 4 are dividers and the rest are templates, each
        // labelled "Barback Opening " plus its index, with the index also passed to the
        // constructor.
        for (int i = 0; i < 20; i++) {
            ShiftTemplateEntry.ShiftTemplateType type;
            if (i == 0 || i == 4) {
                type = ShiftTemplateEntry.ShiftTemplateType.Divider;
            } else {
                type = ShiftTemplateEntry.ShiftTemplateType.Shift_Template;
            }

            ShiftTemplateEntry entry = new ShiftTemplateEntry<String>("", String.class, type, time + i, i);
            // Every entry, divider or template, is bound to the list_item_shift_arrange layout
            // with ShiftTemplateViewHolder.
            entry.setLayoutIdWithHolder(R.layout.list_item_shift_arrange, VHolders.ShiftTemplateViewHolder.class);
            entries.add(entry);
        }
        return entries;
    }
}
