/*
 * Application-wide holder for one screen width, returned exactly as last set.
 */
package myclass;

import android.app.Application;

public class Bl extends Application{
	int screenWidth;

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

}
