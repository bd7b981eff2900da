/*
 * Stand-in for the AdWhirl ad SDK's layout, which no registry serves: an empty view group that
 * shows no ad. Written from this app's calls, not from the SDK.
 */
package com.adwhirl;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdWhirlLayout extends FrameLayout
{
	public interface AdWhirlInterface
	{
		void adWhirlGeneric();
	}

	public AdWhirlLayout(Activity context, String keyAdWhirl)
	{
		super(context);
	}

	public void setAdWhirlInterface(AdWhirlInterface adWhirlInterface)
	{
	}

	public void setMaxWidth(int maxWidth)
	{
	}

	public void setMaxHeight(int maxHeight)
	{
	}
}
