/*
 * Reads bar employees and their profiles from the local greenDAO database and turns them into
 * UsersEntry list items for member-list screens, and also offers small synchronous lookups and an
 * active-flag toggle. The three public LiveData methods publish a loading Resource at once and
 * hand a Callable to dbAsyncCallInTx from the base class. When that operation completes, its
 * listener posts success with the list, or error when the Callable returned null after catching an
 * exception. The current user's bar and employee IDs, and the shared daoSession, come from
 * ChatsBaseRepository. A single instance is created lazily through getInstance.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ChatMembers.ChatMembersAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.UsersEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.EntityEmployee;
import net.obdanor.template.database.EntityEmployeeDao;
import net.obdanor.template.database.EntityProfile;
import net.obdanor.template.database.EntityProfileDao;
import net.obdanor.template.database.User;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

public class EmployeesRepository extends ChatsBaseRepository {
    private static final String TAG = EmployeesRepository.class.getSimpleName();
    // For Singleton instantiation
    private static EmployeesRepository INSTANCE;
    private final APIInterfaceBlend apiInterfaceBlend;

    /**
     * Double-checked locking creates the instance on the first call only; arguments passed on
     * later calls are ignored and the existing instance is returned.
     */
    public static EmployeesRepository getInstance(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        if (INSTANCE == null) {
            synchronized (EmployeesRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EmployeesRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    private EmployeesRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    /**
     * Searches the current bar's active colleagues by text. A null selection list is replaced by
     * an empty one, so every entry then comes back unchecked.
     */
    public LiveData<Resource<BlendResponse>> dbGetAllEmployeesWithQuery(String query, List<Long> selectedIdsList) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.DATABASE));
        try {
            // The catch below only covers failures while scheduling; errors inside the query
            // surface later through the listener as a null result.
            dbGetAsyncEmployeesWithQuery(query, (selectedIdsList == null) ? new ArrayList<Long>() : selectedIdsList, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // A null result means the Callable caught an exception. Otherwise the list's
                    // size becomes the response count, so an empty match gives success with count
                    // 0.
                    Object obj = operation.getResult();
                    if (obj != null) {
                        // postValue rather than setValue, because the completion listener may run
                        // off the main thread.
                        result.postValue(Resource.success(new BlendResponse((List<UsersEntry>) obj, ((List<UsersEntry>) obj).size(), "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else {
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }
                }
            });
        } catch (Exception e) {
            // setValue is used here because this catch runs synchronously on the caller's thread.
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }
        return result;
    }

    /**
     * Lists only the employees whose IDs are given. A null ID list becomes an empty list before
     * the query.
     */
    public LiveData<Resource<BlendResponse>> dbGetAllEmployeesOfTeamGroupWithQuery(final String query, List<Long> employeesIdsList) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.DATABASE));
        try {
            dbGetAsyncAllEmployeesOfTeamGroupWithQuery(query, ((employeesIdsList == null) ? new ArrayList<Long>() : employeesIdsList), new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    Object obj = operation.getResult();
                    if (obj != null) {
                        result.postValue(Resource.success(new BlendResponse((List<UsersEntry>) obj, ((List<UsersEntry>) obj).size(), "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else {
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }
                }
            });
        } catch (Exception e) {
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }
        return result;
    }

    /**
     * Loads exactly the employees whose IDs are given. The emitted Resource follows the same
     * loading, then success or error, sequence as the search method.
     */
    public LiveData<Resource<BlendResponse>> dbGetAllEmployeesByKeys(List<Long> selectedIdsList) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.DATABASE));
        try {
            dbGetAsyncAllEmployeesByKeys((selectedIdsList == null) ? new ArrayList<Long>() : selectedIdsList, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    Object obj = operation.getResult();
                    if (obj != null) {
                        result.postValue(Resource.success(new BlendResponse((List<UsersEntry>) obj, ((List<UsersEntry>) obj).size(), "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else {
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }
                }
            });
        } catch (Exception e) {
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }
        return result;
    }

    /**
     * Runs on the async transaction path. The Callable joins profiles with employee rows, then
     * builds one checkable MemberType1 entry per matching profile.
     */
    private synchronized void dbGetAsyncEmployeesWithQuery(final String query, final List<Long> selectedIdsList, final AsyncOperationListener listener) {
        dbAsyncCallInTx(listener, new Callable<List<UsersEntry>>() {
            @Override
            public List<UsersEntry> call() {
                try {
                    // The term is wrapped for LIKE: "ann" becomes "%ann%" and matches "Joanna". A
                    // null query becomes "%null%" through string concatenation.
                    final String q = "%" + query + "%";
                    long barId = dbGetUserMyBarID();
                    long userId = dbGetUserMyID();
                    // greenDAO prepends its own select of the profile table aliased T, so the
                    // clause starts with a comma to add the employee table as E. Bound values, in
                    // order: profile active 1, my bar ID, employee active 1, my employee ID
                    // excluded, then the term four times for roles, first name, last name and
                    // email. GROUP BY collapses a profile to one row, sorted by first name
                    // ignoring case.
                    List<EntityProfile> userList = daoSession.getEntityProfileDao()
                            .queryRawCreate(", " + EntityEmployeeDao.TABLENAME + " E WHERE T." + EntityProfileDao.Properties.Id.columnName + "=E." + EntityEmployeeDao.Properties.ProfileID.columnName + " AND T." + EntityProfileDao.Properties.Active.columnName + "=? AND E." + EntityEmployeeDao.Properties.BarID.columnName + "=? AND E." + EntityEmployeeDao.Properties.Active.columnName + "=? AND E." + EntityEmployeeDao.Properties.Id.columnName + "!=? AND (E." + EntityEmployeeDao.Properties.Roles.columnName + " LIKE ? OR T." + EntityProfileDao.Properties.First_name.columnName + " LIKE ? OR T." + EntityProfileDao.Properties.Last_name.columnName + " LIKE ? OR T." + EntityProfileDao.Properties.Email.columnName + " LIKE ? ) GROUP BY E." + EntityEmployeeDao.Properties.ProfileID.columnName + " ORDER BY T." + EntityProfileDao.Properties.First_name.columnName + " COLLATE NOCASE ASC", 1, barId, 1, userId, q, q, q, q)
                            .list();
                    // Used only for totalMembers. If this helper returns null, the size call below
                    // throws and the whole Callable returns null.
                    List<EntityEmployee> barEmployees = dbGetAllBarEmployeesExceptMe();
                    List<UsersEntry> usersEntry = new ArrayList<>();
                    if (userList != null && userList.size() > 0) {
                        for (EntityProfile list : userList) {
                            List<EntityEmployee> employeeList = list.getEmployees();
                            // Pick the profile's employee record belonging to the current bar
                            EntityEmployee employee = new EntityEmployee();
                            // If the profile has no employee row in my bar, the blank
                            // EntityEmployee stays in use, and its ID and fields are whatever a
                            // new instance holds.
                            if (employeeList != null && employeeList.size() > 0) {
                                for (EntityEmployee e : employeeList) {
                                    if (e.getBarID().equals(dbGetUserMyBarID())) {
                                        employee = e;
                                        break;
                                    }
                                }
                            }
                            // Type, layout list_item_members_1 and MembersHolder1 go together; the
                            // adapter picks the holder from this pairing.
                            UsersEntry model = new UsersEntry(employee, EntityEmployee.class, UsersEntry.UserMemberType.MemberType1);
                            model.userID = employee.getId();
                            model.user = User.getUser(employee.getId());
                            // The display name wins unless empty. Otherwise first and last names
                            // are joined, e.g. "Ann" and "Lee" give "Ann Lee".
                            model.name = (!TextUtils.isEmpty(employee.getDisplay_name())) ? employee.getDisplay_name() : list.getFirst_name() + " " + list.getLast_name();
                            // An entry is checked when its employee ID appears in the caller's
                            // selection.
                            model.isChecked = selectedIdsList.contains(employee.getId());
                            // The same count, my bar's other active employees, is stored on every
                            // entry.
                            model.totalMembers = barEmployees.size();
                            model.desc = employee.getRoles();
                            model.imageUrl = dbGetProfilePhotoForEmployeeID(employee.getId());
                            model.setLayoutIdWithHolder(R.layout.list_item_members_1, ChatMembersAdapter.MembersHolder1.class);
                            usersEntry.add(model);
                        }
                    }
                    // No matches yields an empty list, not null, so the listener reports success.
                    return usersEntry;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /**
     * Builds MemberType2 entries for the given IDs, with no bar or active filter. Each result is
     * looked up per employee, and its profile is fetched separately.
     */
    private synchronized void dbGetAsyncAllEmployeesByKeys(List<Long> selectedIdsList, AsyncOperationListener listener) {
        dbAsyncCallInTx(listener, new Callable<List<UsersEntry>>() {
            @Override
            public List<UsersEntry> call() {
                try {
                    List<EntityEmployee> employeeList = daoSession.getEntityEmployeeDao().queryBuilder().where(EntityEmployeeDao.Properties.Id.in(selectedIdsList)).list();
                    List<EntityEmployee> barEmployees = dbGetAllBarEmployeesExceptMe();
                    List<UsersEntry> usersEntry = new ArrayList<>();
                    if (employeeList != null && employeeList.size() > 0) {
                        for (EntityEmployee e : employeeList) {
                            // If no profile exists and the display name is empty, the name line
                            // throws and the whole result becomes null.
                            EntityProfile list = daoSession.getEntityProfileDao().queryBuilder().where(EntityProfileDao.Properties.Id.eq(e.getProfileID())).unique();
                            UsersEntry model = new UsersEntry(e, EntityEmployee.class, UsersEntry.UserMemberType.MemberType2);
                            model.userID = e.getId();
                            model.user = User.getUser(e.getId());
                            model.name = (!TextUtils.isEmpty(e.getDisplay_name())) ? e.getDisplay_name() : list.getFirst_name() + " " + list.getLast_name();
                            // Every loaded ID came from selectedIdsList, so this is true for each
                            // entry.
                            model.isChecked = selectedIdsList.contains(e.getId());
                            model.totalMembers = barEmployees.size();
                            model.desc = e.getRoles();
                            model.imageUrl = dbGetProfilePhotoForEmployeeID(e.getId());
                            model.setLayoutIdWithHolder(R.layout.list_item_members_2, ChatMembersAdapter.MembersHolder2.class);
                            usersEntry.add(model);
                        }

                        // The IN query gives no defined order, so entries are sorted by name
                        // ignoring case: "bob" sorts before "Carl".
                        Collections.sort(usersEntry, new Comparator<UsersEntry>() {
                            @Override
                            public int compare(UsersEntry o1, UsersEntry o2) {
                                return o1.name.toLowerCase().compareTo(o2.name.toLowerCase());
                            }
                        });
                    }
                    return usersEntry;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /**
     * Same flow as the by-keys lookup, but produces MemberType3 entries with layout
     * list_item_members_3.
     */
    private synchronized void dbGetAsyncAllEmployeesOfTeamGroupWithQuery(final String query, final List<Long> employeesIdsList, final AsyncOperationListener listener) {
        dbAsyncCallInTx(listener, new Callable<List<UsersEntry>>() {
            @Override
            public List<UsersEntry> call() {
                try {
                    List<EntityEmployee> employeeList = daoSession.getEntityEmployeeDao().queryBuilder().where(EntityEmployeeDao.Properties.Id.in(employeesIdsList)).list();
                    List<UsersEntry> usersEntry = new ArrayList<>();
                    if (employeeList != null && employeeList.size() > 0) {
                        for (EntityEmployee e : employeeList) {
                            EntityProfile list = daoSession.getEntityProfileDao().queryBuilder().where(EntityProfileDao.Properties.Id.eq(e.getProfileID())).unique();
                            UsersEntry model = new UsersEntry(e, EntityEmployee.class, UsersEntry.UserMemberType.MemberType3);
                            model.userID = e.getId();
                            model.user = User.getUser(e.getId());
                            model.name = (!TextUtils.isEmpty(e.getDisplay_name())) ? e.getDisplay_name() : list.getFirst_name() + " " + list.getLast_name();
                            model.isChecked = employeesIdsList.contains(e.getId());
                            // Unlike the other builders, the total here is the number of employees
                            // loaded for the group, not the bar headcount.
                            model.totalMembers = employeeList.size();
                            model.desc = e.getRoles();
                            model.imageUrl = dbGetProfilePhotoForEmployeeID(e.getId());
                            model.setLayoutIdWithHolder(R.layout.list_item_members_3, ChatMembersAdapter.MembersHolder3.class);
                            usersEntry.add(model);
                        }

                        Collections.sort(usersEntry, new Comparator<UsersEntry>() {
                            @Override
                            public int compare(UsersEntry o1, UsersEntry o2) {
                                return o1.name.toLowerCase().compareTo(o2.name.toLowerCase());
                            }
                        });
                    }
                    return usersEntry;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /**
     * Returns my bar's active employees other than my own record, or null if the query throws.
     * Callers must handle null.
     */
    public List<EntityEmployee> dbGetAllBarEmployeesExceptMe() {
        List<EntityEmployee> employeeList = null;
        try {
            employeeList = daoSession.getEntityEmployeeDao().queryBuilder().where(EntityEmployeeDao.Properties.BarID.eq(dbGetUserMyBarID()), EntityEmployeeDao.Properties.Active.eq(true), EntityEmployeeDao.Properties.Id.notEq(dbGetUserMyID())).list();
        } catch (Exception e) {
        }
        return employeeList;
    }

    /**
     * Counterpart of the active list: inactive employees of my bar other than me, or null on any
     * exception.
     */
    public List<EntityEmployee> dbGetAllMyBarDisableEmployeesExceptMe() {
        List<EntityEmployee> employeeList = null;
        try {
            employeeList = daoSession.getEntityEmployeeDao().queryBuilder().where(EntityEmployeeDao.Properties.BarID.eq(dbGetUserMyBarID()), EntityEmployeeDao.Properties.Active.eq(false), EntityEmployeeDao.Properties.Id.notEq(dbGetUserMyID())).list();
        } catch (Exception e) {
        }
        return employeeList;
    }

    /**
     * Loads by primary key, flips the active flag and writes the row back. Returns false when the
     * row is missing or any step throws.
     */
    public boolean dbSetEmployeeActiveFlag(long employeeID, boolean status) {
        try {
            EntityEmployee employee = daoSession.getEntityEmployeeDao().load(employeeID);
            if (employee != null) {
                employee.setActive(status);
                daoSession.getEntityEmployeeDao().update(employee);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * unique() throws when more than one row shares the UID. That exception is swallowed, so
     * duplicates and absent rows both yield null.
     */
    public EntityEmployee dbGetEmployeeByUID(final String uid) {
        EntityEmployee employee = null;
        try {
            employee = daoSession.getEntityEmployeeDao().queryBuilder()
                    .where(EntityEmployeeDao.Properties.Uid.eq(uid))
                    .unique();
        } catch (Exception e) {
        }
        return employee;
    }

    /**
     * Returns null for a null employee, a missing profile, or any query failure.
     */
    public EntityProfile dbGetEmployeeProfile(EntityEmployee employee) {
        EntityProfile profile = null;
        try {
            if (employee != null) {
                profile = daoSession.getEntityProfileDao().queryBuilder()
                        .where(EntityProfileDao.Properties.Id.eq(employee.getProfileID()))
                        .unique();
            }
        } catch (Exception e) {
        }
        return profile;
    }

}
