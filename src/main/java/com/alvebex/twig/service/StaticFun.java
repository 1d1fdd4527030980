/*
 * Rescales a view hierarchy that was laid out for a fixed baseline screen so its sizes, margins,
 * paddings and some text sizes fit the current screen. initScale must run first: it fills the
 * static factors that every other helper reads, and until then they are zero, so adapting would
 * shrink all positive widths, heights, margins and paddings to 0. adaptView walks a tree from its
 * root. It picks a routine by the exact class name in each view's toString(), recursing into known
 * containers and handing leaves to adaptAnyView, which calls the matching adaptPadding overload.
 * Each overload rescales the view's LayoutParams according to its parent's class, then its padding
 * and, for some widgets, text size or divider height. The class is also a sticky Android Service
 * whose lifecycle methods keep no state and do not touch the scaling code.
 */
package com.alvebex.twig.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.zxing.me.view.ViewfinderView;
import com.alvebex.twig.font.HondaButton;
import com.alvebex.twig.font.HondaEditText;
import com.alvebex.twig.font.HondaTextView;
import com.alvebex.twig.widget.TimeProgressBar;

/**
 * The static helpers need no running Service instance. Their factors live in static fields, so one
 * initScale call serves every caller in the process, and a later call changes the results for all
 * of them.
 */
public class StaticFun extends Service{
	/**
	 * scale sizes widths, heights, paddings and text. scaleX applies to left and right margins,
	 * scaleY to top and bottom margins, and density turns pixel text sizes back into dp. All four
	 * stay 0 until initScale runs.
	 */
	private static float density, scale, scaleX, scaleY;
	
	@Override
	public IBinder onBind(Intent intent) {
		// A null binder means a client that binds to this service gets no interface to call.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after it kills the process. The
		// intent it then passes may be null, which is harmless because this method never reads it.
		return START_STICKY;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The Toast uses the service as its Context and is the only visible sign that the service
		// was torn down.
		Toast.makeText(this, "StaticFun_onDestroy", Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * Unlike scale(int), this keeps the fraction, so text sizes such as 12.75 dp are not cut to a
	 * whole number.
	 */
	private static float scaleFloat(float num){
		return num * scale;
	}
	public static int scale(int num){
		// The cast truncates toward zero. With scale 0.75, 15 becomes 11 (11.25) and -15 becomes
		// -11. Adapting the same view twice compounds, so a width of 100 goes to 75 and then to
		// 56.
		return (int)(num * scale);
	}
	private static int scaleMarginX(int num){
		// Horizontal margins use the raw width ratio, not the shorter-side ratio that scale uses.
		return (int)(num * scaleX);
	}
	private static int scaleMarginY(int num){
		// Vertical margins compare the raw height with the 854 baseline, so with scaleY about
		// 0.749 a topMargin of 20 becomes 14 (14.98 truncated).
		return (int)(num * scaleY);
	}
	// Scale factors relative to a 480x854 dp baseline screen
	public static void initScale(int Width, int Height, float mDensity){
		float W, H;
		// scale is based on the shorter screen side, so it does not change with orientation. With
		// Width 1080, Height 1920 and density 3: H = 1080 and scale = 1080 / 3 / 480 = 0.75.
		H = Height < Width ? Height : Width;
		W = H / mDensity / 480.0f;
		scale = W;
		// scaleX uses the real width, so it follows orientation. At 1920x1080 with density 3 it is
		// 1920 / 3 / 480 ≈ 1.333, while scale stays 0.75.
		W = Width / mDensity / 480.0f;
		scaleX = W;
		// In that same landscape case scaleY is 1080 / 3 / 854 ≈ 0.4215. Vertical margins then
		// shrink much more than sizes do.
		W = Height / mDensity / 854.0f;
		scaleY = W;
		density = mDensity;
	}
	/**
	 * Adapts a ViewPager's own LayoutParams and padding, but not its pages. The parent's class
	 * name decides which LayoutParams type to cast to, and the same parent chain is repeated in
	 * every adaptPadding overload.
	 */
	public static void adaptLayoutParamsOf(Context c,android.support.v4.view.ViewPager v){
		// Android's View.toString() starts with the fully qualified class name followed by "{", so
		// this keeps just the name. Only exact names match, so a subclass of LinearLayout falls
		// through to the Toast branch. A detached view has a null parent, and then this line
		// throws.
		String T = v.getParent().toString().substring(0,v.getParent().toString().indexOf("{"));
		if(T.equals("android.widget.LinearLayout")){
			adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
		}else if(T.equals("android.widget.RelativeLayout")){
			adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		}else if(T.equals("android.widget.FrameLayout")){
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		}else if(T.equals("android.support.v4.view.ViewPager")){
			// ViewPager.LayoutParams has no margin fields, so its overload rescales only width and
			// height.
			adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
		}else if(T.equals("android.widget.ScrollView")){
			// ScrollView extends FrameLayout, so a child of a ScrollView carries
			// FrameLayout.LayoutParams and this cast works.
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		}else{
			// For a parent type not listed, the Toast shows the name and the early return leaves
			// both LayoutParams and padding unscaled.
			Toast.makeText(c, "View Parent is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
		// Padding is rescaled only after a successful LayoutParams step. Since setPadding is given
		// absolute values, each call scales the current padding again.
		v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
	}
	/**
	 * Same parent-based dispatch as the other overloads. Only the SurfaceView's box and padding
	 * change; what it draws is not touched here.
	 */
	public static void adaptPadding(Context c,SurfaceView v) {
		String T = v.getParent().toString().substring(0, v.getParent().toString().indexOf("{"));
		if (T.equals("android.widget.LinearLayout")) {
			adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.RelativeLayout")) {
			adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.FrameLayout")) {
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.support.v4.view.ViewPager")){
			adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.widget.ScrollView")){
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else {
			Toast.makeText(c, "View Parent is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
		v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
	}
	/**
	 * Entry point for a whole tree. Only the five container types are accepted as a root. Each one
	 * adapts itself (through its parent's LayoutParams) and then walks its children recursively.
	 */
	public static void adaptView(Context c,View v) {
		// The root's own class name is used here, unlike the overloads, which look at the parent's
		// name.
		String T = v.toString().substring(0, v.toString().indexOf("{"));
		if (T.equals("android.widget.LinearLayout")) {
			adaptLinearLayoutTree(c, (android.widget.LinearLayout) v);
		} else if(T.equals("android.widget.RelativeLayout")){
			adaptChildren(c, (android.widget.RelativeLayout) v);
		} else if(T.equals("android.widget.FrameLayout")){
			adaptChildren(c, (android.widget.FrameLayout) v);
		} else if(T.equals("android.support.v4.view.ViewPager")){
			adaptChildren(c, (android.support.v4.view.ViewPager) v);
		} else if(T.equals("android.widget.ScrollView")){
			adaptChildren(c, (android.widget.ScrollView) v);
		} else {
			// A non-container root is reported and left untouched; it is not sent to adaptAnyView.
			Toast.makeText(c, "All View type is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
	}
	/**
	 * WebView gets box and padding scaling only. Page content is not affected.
	 */
	public static void adaptPadding(Context c,WebView v) {
		String T = v.getParent().toString().substring(0, v.getParent().toString().indexOf("{"));
		if (T.equals("android.widget.LinearLayout")) {
			adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.RelativeLayout")) {
			adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.FrameLayout")) {
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.support.v4.view.ViewPager")){
			adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.widget.ScrollView")){
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else {
			Toast.makeText(c, "View Parent is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
		v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
	}
	/**
	 * Like the TextView overload, after the LayoutParams and padding steps this also rescales the
	 * text size.
	 */
	public static void adaptPadding(Context c,AutoCompleteTextView v) {
		String T = v.getParent().toString().substring(0, v.getParent().toString().indexOf("{"));
		if (T.equals("android.widget.LinearLayout")) {
			adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.RelativeLayout")) {
			adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.FrameLayout")) {
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.support.v4.view.ViewPager")){
			adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.widget.ScrollView")){
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else {
			Toast.makeText(c, "View Parent is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
		v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
		// getTextSize() is in pixels. Dividing by density gives dp, then scaleFloat applies the
		// factor and the result is set back as dp. At density 3 and scale 0.75, 48 px becomes 16
		// dp, then 12 dp, which is 36 px. A size set in sp has the user's font scale folded into
		// the pixels and is reapplied as dp.
		v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaleFloat(v.getTextSize() / density));
	}
	/**
	 * Button is one of the five overloads that also rescale text. Which overload runs is fixed at
	 * compile time by the argument's static type.
	 */
	public static void adaptPadding(Context c,Button v) {
		String T = v.getParent().toString().substring(0, v.getParent().toString().indexOf("{"));
		if (T.equals("android.widget.LinearLayout")) {
			adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.RelativeLayout")) {
			adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.FrameLayout")) {
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.support.v4.view.ViewPager")){
			adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.widget.ScrollView")){
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else {
			Toast.makeText(c, "View Parent is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
		v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
		// Same pixel to dp to scaled dp conversion as in the AutoCompleteTextView overload.
		v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaleFloat(v.getTextSize() / density));
	}
	/**
	 * CheckBox also gets its text size rescaled. The check mark drawable is not touched here.
	 */
	public static void adaptPadding(Context c,CheckBox v) {
		String T = v.getParent().toString().substring(0, v.getParent().toString().indexOf("{"));
		if (T.equals("android.widget.LinearLayout")) {
			adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.RelativeLayout")) {
			adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.FrameLayout")) {
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.support.v4.view.ViewPager")){
			adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.widget.ScrollView")){
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else {
			Toast.makeText(c, "View Parent is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
		v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
		v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaleFloat(v.getTextSize() / density));
	}
	/**
	 * Only the DatePicker's own box and padding change. Its inner widgets are never visited,
	 * because traversal does not descend into it.
	 */
	public static void adaptPadding(Context c,DatePicker v) {
		String T = v.getParent().toString().substring(0, v.getParent().toString().indexOf("{"));
		if (T.equals("android.widget.LinearLayout")) {
			adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.RelativeLayout")) {
			adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.FrameLayout")) {
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.support.v4.view.ViewPager")){
			adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.widget.ScrollView")){
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else {
			Toast.makeText(c, "View Parent is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
		v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
	}
	/**
	 * EditText is handled like TextView: LayoutParams, then padding, then text size.
	 */
	public static void adaptPadding(Context c,EditText v) {
		String T = v.getParent().toString().substring(0, v.getParent().toString().indexOf("{"));
		if (T.equals("android.widget.LinearLayout")) {
			adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.RelativeLayout")) {
			adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.FrameLayout")) {
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.support.v4.view.ViewPager")){
			adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.widget.ScrollView")){
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else {
			Toast.makeText(c, "View Parent is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
		v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
		// Both this step and the padding step run only when the parent type was recognised.
		v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaleFloat(v.getTextSize() / density));
	}
	/**
	 * Adapts only the FrameLayout itself. adaptChildren(FrameLayout) calls this first and then
	 * walks the children.
	 */
	public static void adaptPadding(Context c,FrameLayout v) {
		String T = v.getParent().toString().substring(0, v.getParent().toString().indexOf("{"));
		if (T.equals("android.widget.LinearLayout")) {
			adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.RelativeLayout")) {
			adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.FrameLayout")) {
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.support.v4.view.ViewPager")){
			adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.widget.ScrollView")){
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else {
			Toast.makeText(c, "View Parent is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
		v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
	}
	/**
	 * Only the ImageView's LayoutParams and padding are scaled. Its drawable is not handled by
	 * this code.
	 */
	public static void adaptPadding(Context c,ImageView v) {
		String T = v.getParent().toString().substring(0, v.getParent().toString().indexOf("{"));
		if (T.equals("android.widget.LinearLayout")) {
			adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.RelativeLayout")) {
			adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.FrameLayout")) {
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.support.v4.view.ViewPager")){
			adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.widget.ScrollView")){
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else {
			Toast.makeText(c, "View Parent is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
		v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
	}
	/**
	 * Items inside the list are not walked. Only the list's box, padding and divider height
	 * change.
	 */
	public static void adaptPadding(Context c,ListView v) {
		String T = v.getParent().toString().substring(0, v.getParent().toString().indexOf("{"));
		if (T.equals("android.widget.LinearLayout")) {
			adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.RelativeLayout")) {
			adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.FrameLayout")) {
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.support.v4.view.ViewPager")){
			adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.widget.ScrollView")){
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else {
			Toast.makeText(c, "View Parent is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
		v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
		// The divider height is truncated like other sizes. A 1 px divider at scale 0.75 becomes 0
		// px.
		v.setDividerHeight(scale(v.getDividerHeight()));
	}
	/**
	 * ProgressBar gets box and padding scaling only.
	 */
	public static void adaptPadding(Context c,ProgressBar v) {
		String T = v.getParent().toString().substring(0, v.getParent().toString().indexOf("{"));
		if (T.equals("android.widget.LinearLayout")) {
			adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.RelativeLayout")) {
			adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.FrameLayout")) {
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.support.v4.view.ViewPager")){
			adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.widget.ScrollView")){
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else {
			Toast.makeText(c, "View Parent is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
		v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
	}
	/**
	 * Adapts the RelativeLayout itself, not its children. adaptAnyView reaches this for a
	 * RelativeLayout, so a RelativeLayout sent there directly keeps its children unscaled.
	 */
	public static void adaptPadding(Context c,RelativeLayout v) {
		String T = v.getParent().toString().substring(0, v.getParent().toString().indexOf("{"));
		if (T.equals("android.widget.LinearLayout")) {
			adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.RelativeLayout")) {
			adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.FrameLayout")) {
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.support.v4.view.ViewPager")){
			adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.widget.ScrollView")){
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else {
			Toast.makeText(c, "View Parent is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
		v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
	}
	/**
	 * Adapts only the ScrollView itself. adaptChildren(ScrollView) calls this before visiting its
	 * child.
	 */
	public static void adaptPadding(Context c,ScrollView v) {
		String T = v.getParent().toString().substring(0, v.getParent().toString().indexOf("{"));
		if (T.equals("android.widget.LinearLayout")) {
			adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.RelativeLayout")) {
			adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.FrameLayout")) {
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.support.v4.view.ViewPager")){
			adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.widget.ScrollView")){
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else {
			Toast.makeText(c, "View Parent is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
		v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
	}
	/**
	 * Spinner gets box and padding scaling. Dropdown item views are not visited.
	 */
	public static void adaptPadding(Context c,Spinner v) {
		String T = v.getParent().toString().substring(0, v.getParent().toString().indexOf("{"));
		if (T.equals("android.widget.LinearLayout")) {
			adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.RelativeLayout")) {
			adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.FrameLayout")) {
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.support.v4.view.ViewPager")){
			adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.widget.ScrollView")){
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else {
			Toast.makeText(c, "View Parent is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
		v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
	}
	/**
	 * Switch text size is not rescaled here, unlike the five text overloads.
	 */
	public static void adaptPadding(Context c,Switch v) {
		String T = v.getParent().toString().substring(0, v.getParent().toString().indexOf("{"));
		if (T.equals("android.widget.LinearLayout")) {
			adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.RelativeLayout")) {
			adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.FrameLayout")) {
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.support.v4.view.ViewPager")){
			adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.widget.ScrollView")){
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else {
			Toast.makeText(c, "View Parent is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
		v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
	}
	/**
	 * The overload for plain TextView. adaptAnyView calls it only when the class name is exactly
	 * android.widget.TextView.
	 */
	public static void adaptPadding(Context c,TextView v) {
		String T = v.getParent().toString().substring(0, v.getParent().toString().indexOf("{"));
		if (T.equals("android.widget.LinearLayout")) {
			adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.RelativeLayout")) {
			adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.FrameLayout")) {
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.support.v4.view.ViewPager")){
			adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.widget.ScrollView")){
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else {
			Toast.makeText(c, "View Parent is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
		v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
		// Same pixel to dp to scaled dp conversion as in the AutoCompleteTextView overload.
		v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaleFloat(v.getTextSize() / density));
	}
	/**
	 * ToggleButton is not given the text-size step that Button gets.
	 */
	public static void adaptPadding(Context c,ToggleButton v) {
		String T = v.getParent().toString().substring(0, v.getParent().toString().indexOf("{"));
		if (T.equals("android.widget.LinearLayout")) {
			adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.RelativeLayout")) {
			adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.FrameLayout")) {
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.support.v4.view.ViewPager")){
			adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.widget.ScrollView")){
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else {
			Toast.makeText(c, "View Parent is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
		v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
	}
	/**
	 * The view from the com.google.zxing.me.view package gets box and padding scaling only.
	 */
	public static void adaptPadding(Context c,ViewfinderView v) {
		String T = v.getParent().toString().substring(0, v.getParent().toString().indexOf("{"));
		if (T.equals("android.widget.LinearLayout")) {
			adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.RelativeLayout")) {
			adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.FrameLayout")) {
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.support.v4.view.ViewPager")){
			adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.widget.ScrollView")){
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else {
			Toast.makeText(c, "View Parent is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
		v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
	}
	/**
	 * HondaButton gets LayoutParams and padding scaling, with no text-size step.
	 */
	public static void adaptPadding(Context c,HondaButton v) {
		String T = v.getParent().toString().substring(0, v.getParent().toString().indexOf("{"));
		if (T.equals("android.widget.LinearLayout")) {
			adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.RelativeLayout")) {
			adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.FrameLayout")) {
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.support.v4.view.ViewPager")){
			adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.widget.ScrollView")){
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else {
			Toast.makeText(c, "View Parent is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
		v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
	}
	/**
	 * HondaEditText gets LayoutParams and padding scaling, with no text-size step.
	 */
	public static void adaptPadding(Context c,HondaEditText v) {
		String T = v.getParent().toString().substring(0, v.getParent().toString().indexOf("{"));
		if (T.equals("android.widget.LinearLayout")) {
			adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.RelativeLayout")) {
			adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.FrameLayout")) {
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.support.v4.view.ViewPager")){
			adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.widget.ScrollView")){
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else {
			Toast.makeText(c, "View Parent is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
		v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
	}
	/**
	 * HondaTextView gets LayoutParams and padding scaling, with no text-size step.
	 */
	public static void adaptPadding(Context c,HondaTextView v) {
		String T = v.getParent().toString().substring(0, v.getParent().toString().indexOf("{"));
		if (T.equals("android.widget.LinearLayout")) {
			adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.RelativeLayout")) {
			adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.FrameLayout")) {
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.support.v4.view.ViewPager")){
			adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.widget.ScrollView")){
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else {
			Toast.makeText(c, "View Parent is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
		v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
	}
	/**
	 * TimeProgressBar gets the same box and padding scaling as ProgressBar.
	 */
	public static void adaptPadding(Context c,TimeProgressBar v) {
		String T = v.getParent().toString().substring(0, v.getParent().toString().indexOf("{"));
		if (T.equals("android.widget.LinearLayout")) {
			adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.RelativeLayout")) {
			adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		} else if (T.equals("android.widget.FrameLayout")) {
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.support.v4.view.ViewPager")){
			adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
		} else if(T.equals("android.widget.ScrollView")){
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else {
			Toast.makeText(c, "View Parent is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
		v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
	}
	
	/**
	 * Changes the LayoutParams object in place. The caller relies on that, because the view's own
	 * LayoutParams reference is edited and not replaced or reassigned.
	 */
	public static void adaptLayoutParams(LinearLayout.LayoutParams lp){
		// Only positive sizes are scaled. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative and
		// 0 stays 0, so width 100 at scale 0.75 becomes 75 while -1 is kept.
		if(lp.width > 0) lp.width = scale(lp.width);
		if(lp.height > 0) lp.height = scale(lp.height);
		// Margins are scaled whatever their sign. A leftMargin of -10 with scaleX 0.75 becomes -7.
		lp.topMargin = scaleMarginY(lp.topMargin);
		lp.bottomMargin = scaleMarginY(lp.bottomMargin);
		lp.leftMargin = scaleMarginX(lp.leftMargin);
		lp.rightMargin = scaleMarginX(lp.rightMargin);
	}
	/**
	 * Same in-place rules as the LinearLayout version. RelativeLayout rules such as alignment are
	 * left unchanged.
	 */
	public static void adaptLayoutParams(RelativeLayout.LayoutParams lp){
		if(lp.width > 0) lp.width = scale(lp.width);
		if(lp.height > 0) lp.height = scale(lp.height);
		lp.topMargin = scaleMarginY(lp.topMargin);
		lp.bottomMargin = scaleMarginY(lp.bottomMargin);
		lp.leftMargin = scaleMarginX(lp.leftMargin);
		lp.rightMargin = scaleMarginX(lp.rightMargin);
	}
	/**
	 * Same in-place rules. Also used for children of ScrollView, whose params are
	 * FrameLayout.LayoutParams.
	 */
	public static void adaptLayoutParams(FrameLayout.LayoutParams lp){
		if(lp.width > 0) lp.width = scale(lp.width);
		if(lp.height > 0) lp.height = scale(lp.height);
		lp.topMargin = scaleMarginY(lp.topMargin);
		lp.bottomMargin = scaleMarginY(lp.bottomMargin);
		lp.leftMargin = scaleMarginX(lp.leftMargin);
		lp.rightMargin = scaleMarginX(lp.rightMargin);
	}
	/**
	 * Only width and height, because these params carry no margins.
	 */
	public static void adaptLayoutParams(android.support.v4.view.ViewPager.LayoutParams lp){
		if(lp.width > 0) lp.width = scale(lp.width);
		if(lp.height > 0) lp.height = scale(lp.height);
	}
	
	private static void adaptLinearLayoutTree(Context c,LinearLayout v){
		// The count is read once before the loop. Children added or removed during adaptation
		// would not change how many indices are visited.
		int ChildCount = v.getChildCount();
		// The LinearLayout adapts itself first. If its parent type is unknown, only that step is
		// skipped and the loop below still adapts the children.
		adaptLinearLayout(c, v);
		String T = "";
		View view = null;
		// Containers recurse, so nesting depth bounds the recursion. Every other child goes to
		// adaptAnyView, and an unrecognised class name there only shows a Toast.
		for (int i = 0; ChildCount != i; i++) {
			view = v.getChildAt(i);
			T = view.toString().substring(0, view.toString().indexOf("{"));
			if (T.equals("android.widget.LinearLayout")) {
				adaptLinearLayoutTree(c,(android.widget.LinearLayout) view);// 如果是子LinearLayout调用函数遍历View树
			} else if(T.equals("android.widget.RelativeLayout")){
				adaptChildren(c, (android.widget.RelativeLayout) view);// 如果是子RelativeLayout调用函数遍历View树
			} else if(T.equals("android.widget.FrameLayout")){
				adaptChildren(c, (android.widget.FrameLayout) view);// 如果是子FrameLayout调用函数遍历View树
			} else if(T.equals("android.support.v4.view.ViewPager")){
				adaptChildren(c, (android.support.v4.view.ViewPager) view);// 如果是子ViewPager调用函数遍历View树
			} else if(T.equals("android.widget.ScrollView")){
				adaptChildren(c, (android.widget.ScrollView) view);// 如果是子ScrollView调用函数遍历View树
			} else {
				adaptAnyView(c,view);// 其他情况调用缩放函数
			}
		}
	}
	// Dispatches on the exact class name taken from View.toString()
	public static void adaptAnyView(Context context,View v) {
		// Handles a single view and never walks children. A LinearLayout or RelativeLayout passed
		// here directly adapts only itself.
		String T = v.toString().substring(0, v.toString().indexOf("{"));
		if(T.equals("android.widget.LinearLayout")){
			adaptLinearLayout(context, (android.widget.LinearLayout) v);
		}else if (T.equals("android.widget.RelativeLayout")) {
			adaptPadding(context, (android.widget.RelativeLayout) v);
		} else if(T.equals("android.widget.FrameLayout")){
			adaptPadding(context, (android.widget.FrameLayout) v);
		} else if (T.equals("android.widget.AutoCompleteTextView")) {
			adaptPadding(context, (android.widget.AutoCompleteTextView) v);
		} else if (T.equals("android.widget.EditText")) {
			adaptPadding(context, (android.widget.EditText) v);
		} else if (T.equals("android.widget.TextView")) {
			adaptPadding(context, (android.widget.TextView) v);
		} else if (T.equals("android.widget.Spinner")) {
			adaptPadding(context, (android.widget.Spinner) v);
		} else if (T.equals("android.widget.Button")) {
			adaptPadding(context, (android.widget.Button) v);
		} else if (T.equals("android.widget.ImageView")) {
			adaptPadding(context, (android.widget.ImageView) v);
		} else if (T.equals("android.support.v4.view.ViewPager")) {
			// ViewPager goes to adaptLayoutParamsOf, which sets its params and padding but not its
			// pages.
			adaptLayoutParamsOf(context, (android.support.v4.view.ViewPager) v);
		} else if (T.equals("android.widget.ListView")) {
			adaptPadding(context, (android.widget.ListView) v);
		} else if (T.equals("android.widget.DatePicker")) {
			adaptPadding(context, (android.widget.DatePicker) v);
		} else if (T.equals("android.view.SurfaceView")) {
			adaptPadding(context, (android.view.SurfaceView) v);
		} else if (T.equals("com.google.zxing.me.view.ViewfinderView")) {
			adaptPadding(context, (com.google.zxing.me.view.ViewfinderView) v);
		} else if (T.equals("android.widget.CheckBox")) {
			adaptPadding(context, (android.widget.CheckBox) v);
		} else if (T.equals("android.widget.ProgressBar")) {
			adaptPadding(context, (android.widget.ProgressBar) v);
		} else if (T.equals("android.widget.ScrollView")) {
			// A ScrollView reaching this branch is adapted alone. Its child is not walked here.
			adaptPadding(context, (android.widget.ScrollView) v);
		} else if(T.equals("android.webkit.WebView")){
			adaptPadding(context, (android.webkit.WebView) v);
		} else if(T.equals("com.alvebex.twig.font.HondaTextView")){
			adaptPadding(context, (com.alvebex.twig.font.HondaTextView) v);
		} else if(T.equals("com.alvebex.twig.font.HondaButton")){
			adaptPadding(context, (com.alvebex.twig.font.HondaButton) v);
		} else if(T.equals("com.alvebex.twig.font.HondaEditText")){
			adaptPadding(context, (com.alvebex.twig.font.HondaEditText) v);
		} else if(T.equals("com.alvebex.twig.widget.TimeProgressBar")){
			adaptPadding(context, (com.alvebex.twig.widget.TimeProgressBar) v);
		} else if(T.equals("android.widget.Switch")){
			adaptPadding(context, (android.widget.Switch) v);
		} else if(T.equals("android.widget.ToggleButton")){
			adaptPadding(context, (android.widget.ToggleButton) v);
		} else if(T.equals("android.view.View")){
			// A plain View, such as a divider line, has no overload of its own. The same
			// parent-based LayoutParams and padding steps are done inline.
			String P = v.getParent().toString().substring(0, v.getParent().toString().indexOf("{"));
			if (P.equals("android.widget.LinearLayout")) {
				adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
			} else if (P.equals("android.widget.RelativeLayout")) {
				adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
			} else if (P.equals("android.widget.FrameLayout")) {
				adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
			} else if(P.equals("android.support.v4.view.ViewPager")){
				adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
			} else if(P.equals("android.widget.ScrollView")){
				adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
			} else {
				Toast.makeText(context, "View Parent is:\n\"" + P + "\"", Toast.LENGTH_LONG).show();
				return;
			}
			v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
		} else {
			// Any other class name, including subclasses of the listed widgets, is reported and
			// left unscaled.
			Toast.makeText(context, "View type is:\n\"" + T + "\"", Toast.LENGTH_LONG).show();
			return;
		}
	}
	/**
	 * Walks a ViewPager. Only pages attached when this runs are visited; pages attached later keep
	 * their unscaled sizes.
	 */
	private static void adaptChildren(Context c, android.support.v4.view.ViewPager v) {
		int ChildCount = v.getChildCount();
		// The ViewPager's own params and padding are scaled before its pages, through the same
		// helper that adaptAnyView uses.
		adaptLayoutParamsOf(c, v);
		String T = "";
		View view = null;
		for (int i = 0; ChildCount != i; i++) {
			view = v.getChildAt(i);
			T = view.toString().substring(0, view.toString().indexOf("{"));
			if (T.equals("android.widget.LinearLayout")) {
				adaptLinearLayoutTree(c,(android.widget.LinearLayout) view);// 如果是子LinearLayout调用函数遍历View树
			} else if(T.equals("android.widget.RelativeLayout")){
				adaptChildren(c, (android.widget.RelativeLayout) view);// 如果是子RelativeLayout调用函数遍历View树
			} else if(T.equals("android.widget.FrameLayout")){
				adaptChildren(c, (android.widget.FrameLayout) view);// 如果是子FrameLayout调用函数遍历View树
			} else if(T.equals("android.support.v4.view.ViewPager")){
				adaptChildren(c, (android.support.v4.view.ViewPager) view);// 如果是子ViewPager调用函数遍历View树
			} else if(T.equals("android.widget.ScrollView")){
				adaptChildren(c, (android.widget.ScrollView) view);// 如果是子ScrollView调用函数遍历View树
			} else {
				adaptAnyView(c,view);// 其他情况调用缩放函数
			}
		}
	}
	/**
	 * Walks a FrameLayout the same way adaptLinearLayoutTree walks a LinearLayout, differing only
	 * in how the container itself is adapted.
	 */
	private static void adaptChildren(Context c,android.widget.FrameLayout v) {
		int ChildCount = v.getChildCount();
		// A failure here (unknown parent type) shows a Toast, but the loop still runs, so children
		// are scaled even when the container is not.
		adaptPadding(c, v);
		String T = "";
		View view = null;
		for (int i = 0; ChildCount != i; i++) {
			view = v.getChildAt(i);
			T = view.toString().substring(0, view.toString().indexOf("{"));
			if (T.equals("android.widget.LinearLayout")) {
				adaptLinearLayoutTree(c,(android.widget.LinearLayout) view);// 如果是子LinearLayout调用函数遍历View树
			} else if(T.equals("android.widget.RelativeLayout")){
				adaptChildren(c, (android.widget.RelativeLayout) view);// 如果是子RelativeLayout调用函数遍历View树
			} else if(T.equals("android.widget.FrameLayout")){
				adaptChildren(c, (android.widget.FrameLayout) view);// 如果是子FrameLayout调用函数遍历View树
			} else if(T.equals("android.support.v4.view.ViewPager")){
				adaptChildren(c, (android.support.v4.view.ViewPager) view);// 如果是子ViewPager调用函数遍历View树
			} else if(T.equals("android.widget.ScrollView")){
				adaptChildren(c, (android.widget.ScrollView) view);// 如果是子ScrollView调用函数遍历View树
			} else {
				adaptAnyView(c,view);// 其他情况调用缩放函数
			}
		}
	}
	/**
	 * Walks a RelativeLayout with the same per-child dispatch as the other walkers.
	 */
	private static void adaptChildren(Context c,android.widget.RelativeLayout v) {
		int ChildCount = v.getChildCount();
		// The container's own params and padding come first, using its parent's class name.
		adaptPadding(c, v);
		String T = "";
		View view = null;
		for (int i = 0; ChildCount != i; i++) {
			view = v.getChildAt(i);
			T = view.toString().substring(0, view.toString().indexOf("{"));
			if (T.equals("android.widget.LinearLayout")) {
				adaptLinearLayoutTree(c,(android.widget.LinearLayout) view);// 如果是子LinearLayout调用函数遍历View树
			} else if(T.equals("android.widget.RelativeLayout")){
				adaptChildren(c, (android.widget.RelativeLayout) view);// 如果是子RelativeLayout调用函数遍历View树
			} else if(T.equals("android.widget.FrameLayout")){
				adaptChildren(c, (android.widget.FrameLayout) view);// 如果是子FrameLayout调用函数遍历View树
			} else if(T.equals("android.support.v4.view.ViewPager")){
				adaptChildren(c, (android.support.v4.view.ViewPager) view);// 如果是子ViewPager调用函数遍历View树
			} else if(T.equals("android.widget.ScrollView")){
				adaptChildren(c, (android.widget.ScrollView) view);// 如果是子ScrollView调用函数遍历View树
			} else {
				adaptAnyView(c,view);// 其他情况调用缩放函数
			}
		}
	}
	/**
	 * Walks a ScrollView. Android lets a ScrollView hold one direct child, so this loop runs at
	 * most once.
	 */
	private static void adaptChildren(Context c, android.widget.ScrollView v) {
		int ChildCount = v.getChildCount();
		adaptPadding(c, v);
		String T = "";
		View view = null;
		for (int i = 0; ChildCount != i; i++) {
			view = v.getChildAt(i);
			T = view.toString().substring(0, view.toString().indexOf("{"));
			if (T.equals("android.widget.LinearLayout")) {
				adaptLinearLayoutTree(c,(android.widget.LinearLayout) view);// 如果是子LinearLayout调用函数遍历View树
			} else if(T.equals("android.widget.RelativeLayout")){
				adaptChildren(c, (android.widget.RelativeLayout) view);// 如果是子RelativeLayout调用函数遍历View树
			} else if(T.equals("android.widget.FrameLayout")){
				adaptChildren(c, (android.widget.FrameLayout) view);// 如果是子FrameLayout调用函数遍历View树
			} else if(T.equals("android.support.v4.view.ViewPager")){
				adaptChildren(c, (android.support.v4.view.ViewPager) view);// 如果是子ViewPager调用函数遍历View树
			} else if(T.equals("android.widget.ScrollView")){
				adaptChildren(c, (android.widget.ScrollView) view);// 如果是子ScrollView调用函数遍历View树
			} else {
				adaptAnyView(c,view);// 其他情况调用缩放函数
			}
		}
	}
	/**
	 * Scales a LinearLayout's own LayoutParams and padding from its parent's class name, without
	 * touching its children. Both adaptLinearLayoutTree and adaptAnyView reach it.
	 */
	private static void adaptLinearLayout(Context c,LinearLayout v){
		// This reads the parent, not the LinearLayout itself, because the parent decides which
		// LayoutParams subclass the view holds.
		String P = v.getParent().toString().substring(0, v.getParent().toString().indexOf("{"));
		
		if (P.equals("android.widget.LinearLayout")) {
			adaptLayoutParams((LinearLayout.LayoutParams)v.getLayoutParams());
		} else if (P.equals("android.widget.RelativeLayout")) {
			adaptLayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		} else if (P.equals("android.widget.FrameLayout")) {
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else if(P.equals("android.support.v4.view.ViewPager")){
			adaptLayoutParams((android.support.v4.view.ViewPager.LayoutParams)v.getLayoutParams());
		} else if(P.equals("android.widget.ScrollView")){
			adaptLayoutParams((FrameLayout.LayoutParams)v.getLayoutParams());
		} else {
			Toast.makeText(c, "View Parent is:\n\"" + P + "\"", Toast.LENGTH_LONG).show();
			return;
		}
		// Padding is scaled only when the LayoutParams branch succeeded. An unknown parent leaves
		// both unchanged.
		v.setPadding(scale(v.getPaddingLeft()), scale(v.getPaddingTop()), scale(v.getPaddingRight()), scale(v.getPaddingBottom()));
	}
}
