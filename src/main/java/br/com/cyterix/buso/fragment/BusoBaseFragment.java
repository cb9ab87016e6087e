/*
 * Common Fragment supertype for the app's fragments; it adds only an empty public constructor.
 */
package br.com.cyterix.buso.fragment;

import android.support.v4.app.Fragment;

public class BusoBaseFragment
		extends Fragment
{
	public BusoBaseFragment()
	{
	}
}
