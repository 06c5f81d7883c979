/*
 * Strategy shared by the sequential and concurrent runners: run the given list of startup tasks
 * for the application.
 */
package com.baidu.iknow.yap.core.startup;

import android.app.Application;

import java.util.List;

public abstract class StartupRunner {

    public abstract void runTasks(Application application, List<Startup> tasks);
}
