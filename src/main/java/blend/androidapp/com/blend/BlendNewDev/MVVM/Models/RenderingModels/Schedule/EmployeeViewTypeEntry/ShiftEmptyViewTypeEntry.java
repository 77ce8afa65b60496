package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry;

/**Shifts empty RecyclerView*/
public class ShiftEmptyViewTypeEntry { }
