package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList;

import java.util.ArrayList;
import java.util.List;

/**
 * What the task lists' database reads return in one piece: the rows (data) with, for the task and
 * template lists, the ids of every task or template placed so far in display order (handed back
 * with the next page so it is merged into the same list), or, for the create/edit form, the task's
 * start and end time and date strings that seed its pickers.
 */
public class TaskDataEntry<T> {

    private T data;
    private List<Long> renderIdsList;
    private String taskStartTime;
    private String taskEndTime;
    private String taskStartDate;
    private String taskEndDate;

    /**
     * A list page: the rows and the ids rendered so far. The time and date strings stay "".
     */
    public TaskDataEntry(T data, List<Long> renderIdsList) {
        this.data = data;
        this.renderIdsList = renderIdsList != null ? renderIdsList : new ArrayList<>();
        this.taskStartTime = "";
        this.taskEndTime = "";
        this.taskStartDate = "";
        this.taskEndDate = "";
    }

    /**
     * The create/edit form: its rows and the task's times and dates. The id list stays empty.
     */
    public TaskDataEntry(T data, String taskStartTime, String taskEndTime, String taskStartDate, String taskEndDate) {
        this.data = data;
        this.renderIdsList = new ArrayList<>();
        this.taskStartTime = taskStartTime;
        this.taskEndTime = taskEndTime;
        this.taskStartDate = taskStartDate;
        this.taskEndDate = taskEndDate;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public List<Long> getRenderIdsList() {
        return renderIdsList;
    }

    public void setRenderIdsList(List<Long> renderIdsList) {
        this.renderIdsList = renderIdsList;
    }

    public String getTaskStartTime() {
        return taskStartTime;
    }

    public void setTaskStartTime(String taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public String getTaskEndTime() {
        return taskEndTime;
    }

    public void setTaskEndTime(String taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public String getTaskStartDate() {
        return taskStartDate;
    }

    public void setTaskStartDate(String taskStartDate) {
        this.taskStartDate = taskStartDate;
    }

    public String getTaskEndDate() {
        return taskEndDate;
    }

    public void setTaskEndDate(String taskEndDate) {
        this.taskEndDate = taskEndDate;
    }
}
