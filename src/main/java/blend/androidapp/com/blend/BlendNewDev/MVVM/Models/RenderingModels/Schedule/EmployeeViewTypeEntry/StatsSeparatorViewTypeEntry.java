package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry;

/**Employees stats separator line RecyclerView*/
public class StatsSeparatorViewTypeEntry { }
