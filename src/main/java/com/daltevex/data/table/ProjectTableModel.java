/*
 * Loads a Microsoft Project file through MPXJ and shows its leaf tasks as table rows. The reader
 * is picked from the type of the file filter passed in. The constructor keeps each task that is
 * neither a milestone nor a parent and records, in a list kept parallel by index, the names of its
 * ancestors from the root down. getValueAt then reads most columns live from the Task object and
 * the path column from that list.
 */
package com.daltevex.data.table;

import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.fileformat.MicrosoftProjectMpxFilter;
import com.daltevex.util.fileformat.MicrosoftProjectFilter;
import com.daltevex.util.fileformat.MicrosoftProjectXmlFilter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.filechooser.FileFilter;

import net.sf.mpxj.Duration;
import net.sf.mpxj.MPXJException;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Task;
import net.sf.mpxj.mpp.MPPReader;
import net.sf.mpxj.mpx.MPXReader;
import net.sf.mpxj.mspdi.MSPDIReader;

public class ProjectTableModel extends AbstractTableModel {

    /**
     * tasks and pathNames share indices: pathNames entry i is the root-first name path of tasks
     * entry i.
     */
    private final List tasks;
    private final List pathNames;

    public ProjectTableModel(InputStream inputStream, FileFilter fileFilter) {
        ProjectFile projectFile = null;

        // The first filter type that matches picks the reader; a read failure goes to the
        // ExceptionHandler and leaves projectFile null, and so does a filter of any other type,
        // giving an empty model.
        if (fileFilter instanceof MicrosoftProjectMpxFilter) {
            try {
                projectFile = new MPXReader().read(inputStream);
            } catch (MPXJException e) {
                ExceptionHandler.getInstance().handle(e);
            }
        } else if (fileFilter instanceof MicrosoftProjectFilter) {
            try {
                projectFile = new MPPReader().read(inputStream);
            } catch (MPXJException e) {
                ExceptionHandler.getInstance().handle(e);
            }
        } else if (fileFilter instanceof MicrosoftProjectXmlFilter) {
            try {
                projectFile = new MSPDIReader().read(inputStream);
            } catch (MPXJException e) {
                ExceptionHandler.getInstance().handle(e);
            }
        }

        tasks = new ArrayList();
        pathNames = new ArrayList();

        if (projectFile != null) {

            final List allTasks = new ArrayList();
            final List projectTasks = projectFile.getAllTasks();
            for (Object aList : projectTasks) {
                allTasks.add(aList);

            }


            for (Object aList : allTasks) {
                final Task task = (Task) aList;
                // Only non-milestone tasks without child tasks become rows; summary tasks appear
                // only as path entries of their children.
                if(task != null && !task.getMilestone()
                        && task.getChildTasks().size() <=0)
                    tasks.add(task);
            }


            // Build the path of each leaf task from the root down
            for (Object task : tasks) {
                final List list = new ArrayList();
                Task pathTask = (Task) task;
                // Walks parent links upward starting with the task itself, so the list runs leaf
                // first.
                do {
                    list.add(pathTask);
                    pathTask = pathTask.getParentTask();
                } while(pathTask != null);

                String[] names = new String[list.size()];
                // Reverses the list so the root comes first; a task "Design" under "Phase 1" under
                // "Project" yields ["Project", "Phase 1", "Design"].
                for(int i=0; i<names.length; i++) {
                    names[i] = ((Task)list.get(list.size()-i-1)).getName();
                }
                pathNames.add(names);
            }
        }
    }

    @Override
    public int getRowCount() {
        return tasks.size();
    }

    @Override
    public int getColumnCount() {
        return 11;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        final Task task = (Task) tasks.get(rowIndex);
        if (task != null) {
            switch (columnIndex) {
                // Column 0 returns the whole String[] path, matching its String[] column class.
                case 0:  return pathNames.get(rowIndex);
                case 1:  return task.getName();
                case 2: {
                    final Duration duration = task.getDuration();
                    // Only the numeric amount of the MPXJ Duration is returned, without its unit;
                    // a missing duration is reported as 0.0, and the slack and actual duration
                    // columns do the same.
                    if (duration != null) return duration.getDuration();
                    else return 0.0;
                }
                case 3: {
                    final Duration freeSlack = task.getFreeSlack();
                    if (freeSlack != null) return freeSlack.getDuration();
                    else return 0.0;
                }
                case 4: {
                    final Duration totalSlack = task.getTotalSlack();
                    if (totalSlack != null) return totalSlack.getDuration();
                    else return 0.0;
                }
                // Dates, percentage and costs are passed on as MPXJ returns them, with no
                // replacement for null.
                case 5: return task.getStart();
                case 6: return task.getFinish();
                case 7: return task.getPercentageWorkComplete();
                case 8: return task.getCost();
                case 9: {
                    final Duration duration = task.getActualDuration();
                    if (duration != null) return duration.getDuration();
                    else return 0.0;
                }
                case 10: return task.getActualCost();
                case 11: return task.getPriority().getValue();
            }
        }
        return null;
    }

    @Override
    public String getColumnName(int column) {
        // An index outside the cases gives null, here and in getColumnClass.
        switch(column) {
            case 0: return "Path";
            case 1: return "Name";
            case 2: return "Duration";
            case 3: return "Free Slack";
            case 4: return "Total Slack";
            case 5: return "Start";
            case 6: return "Finish";
            case 7: return "Percentage Work Complete";
            case 8: return "Cost";
            case 9: return "Actual Duration";
            case 10: return "Actual Cost";
            case 11: return "Priority";
        }
        return null;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        switch(columnIndex) {
            case 0: return String[].class;
            case 1: return String.class;
            case 2: return Double.class;
            case 3: return Double.class;
            case 4: return Double.class;
            case 5: return java.util.Date.class;
            case 6: return java.util.Date.class;
            case 7: return Number.class;
            case 8: return Double.class;
            case 9: return Double.class;
            case 10: return Double.class;
            case 11: return Integer.class;
        }
        return null;
    }
}
