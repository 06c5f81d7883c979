/*
 * Base for one startup unit. Subclasses implement run with the application, and the task and
 * module names tag its timing and error reports in the manager.
 */
package com.baidu.iknow.yap.core.startup;

import android.app.Application;

public abstract class Startup {

    private String taskName;
    private String moduleName;

    public Startup(String taskName, String moduleName) {
        this.taskName = taskName;
        this.moduleName = moduleName;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public abstract void run(Application application);
}
