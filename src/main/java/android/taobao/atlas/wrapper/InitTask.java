/*
 * AsyncTask that runs the given StartupTask's doStartup on its background thread, with no progress
 * or result value. It also keeps a FrameworkLauncher reference.
 */
package android.taobao.atlas.wrapper;

import android.os.AsyncTask;

import com.taobao.verify.Verifier;

class InitTask extends AsyncTask<Void, Void, Void>{

	final FrameworkLauncher launcher;
	final StartupTask task;
	
	InitTask(FrameworkLauncher launcher, StartupTask task){
		 this.launcher = launcher;
		 this.task = task;
		 if (Boolean.FALSE) {
			 String.valueOf(Verifier.class);
		 }
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		 task.doStartup();
		 return null;
	}

}
