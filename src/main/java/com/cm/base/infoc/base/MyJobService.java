/*
 * Runs a scheduled job that uploads the report client's cached data on an AsyncTask and tells the
 * scheduler when it is done. onStartJob returns true so the job stays active until jobFinished is
 * called from the task; onStopJob cancels the running task and returns true to ask for a
 * reschedule.
 */
package com.cm.base.infoc.base;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;
import android.os.Build;

import com.cm.base.infoc.listener.ReportFinishedListener;
import com.cm.base.infoc.util.Logger;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MyJobService extends JobService {
    /**
     * Kept so onStopJob can cancel the task started by the latest onStartJob.
     */
    private JobUploadTask jobTask;

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.d("onStartJob");
        jobTask = new JobUploadTask();
        jobTask.execute(params);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Logger.d("onStopJob");
        if (jobTask != null) {
            jobTask.cancel(true);
        }
        return true;
    }

    final class JobUploadTask extends AsyncTask<JobParameters, Void, Void> {

        private JobUploadTask() {
        }

        private Void uploadCache(final JobParameters... params) {
            final ReportClient client = ReportClient.getInstance();
            // With no context there is nothing to upload with, so the job ends at once and asks to
            // be rescheduled.
            if (client.context == null) {
                Logger.w("初始化失败，关闭jobschedule");
                jobFinished(params[0], true);
                return null;
            }
            Logger.d("jobschedule事件检查缓存数据");
            client.uploadCache(new ReportFinishedListener() {

                @Override
                public final void onFinished() {
                    Logger.d("jobschedule执行上报完成");
                    // On API 24 and up the job asks to be rescheduled and automatic posting
                    // restarts; below that it ends with no reschedule.
                    if (Build.VERSION.SDK_INT >= 24) {
                        jobFinished(params[0], true);
                        client.startAutoPost();
                    } else {
                        jobFinished(params[0], false);
                    }
                }
            });
            return null;
        }

        @Override
        protected final Void doInBackground(JobParameters... params) {
            return uploadCache(params);
        }
    }
}
