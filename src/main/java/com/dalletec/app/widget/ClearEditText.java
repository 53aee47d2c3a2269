/*
 * Extends EditText with a clear button in the right compound-drawable slot. The icon comes from
 * any right drawable already set on the view, or else from a resource. It shows only while the
 * field has focus and holds text, and releasing a tap over it empties the field. The view
 * registers itself as its own focus and text listener, and onTextChanged relies on the focus flag
 * that onFocusChange keeps.
 */
package com.dalletec.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dalletec.app.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

	private Drawable clearIcon;
	private boolean hasFocus;
	
	public ClearEditText(Context context) {
		this(context, null);
	}
	
	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}
	
	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClearIcon();
	}
	
	private void initClearIcon(){
		// Index 2 of getCompoundDrawables is the right drawable, since the array order is left,
		// top, right, bottom.
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.delete_selector);
		}
		// setCompoundDrawables draws a drawable only once it has bounds, so the intrinsic size is
		// applied here once and reused on every toggle.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length()>0);
		}else {
			setClearIconVisible(false);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (hasFocus) {
			setClearIconVisible(s.length()>0);
		}
	}
	
	protected void setClearIconVisible(boolean state){
		Drawable converClearIcon = state?clearIcon:null;
		// The other three slots are read back and passed unchanged, so only the right slot
		// switches between the icon and null.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], converClearIcon, getCompoundDrawables()[3]);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if(getCompoundDrawables()[2]!=null){
				// The hit zone is the band between the text area's right edge and the padding
				// edge. With width 400, paddingRight 10 and total right padding 60, an x of 350
				// clears the text, while 330 or 395 does not.
				boolean touchable = (event.getX() > (getWidth() - getTotalPaddingRight()))
								 && (event.getX() < (getWidth() - getPaddingRight()));
				if (touchable) {
					this.setText("");
				}
			}
			break;
		}
		// The event is still handed to EditText, so its own touch handling runs after a clear as
		// well.
		return super.onTouchEvent(event);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
