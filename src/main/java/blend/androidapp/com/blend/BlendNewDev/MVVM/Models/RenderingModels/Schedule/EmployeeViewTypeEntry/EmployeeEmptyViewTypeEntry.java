package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry;

/**Employees empty RecyclerView*/
public class EmployeeEmptyViewTypeEntry { }
