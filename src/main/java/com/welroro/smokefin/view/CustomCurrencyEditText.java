package com.welroro.smokefin.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.welroro.smokefin.Utils;

public class CustomCurrencyEditText
  extends AppCompatEditText
{
  private String lastText = "0";
  private int start = 0;
  
  public CustomCurrencyEditText(Context context) {
    super(context); }
  
  public CustomCurrencyEditText(Context context, AttributeSet attrs) { super(context, attrs); }
  
  public CustomCurrencyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
  
  /**
   * Parses the number before the first space of the last formatted text, so "12.5 " followed by
   * the symbol gives 12.5; a decimal comma reads as the point. Returns null while that text has two
   * or fewer characters, as with the initial "0", or when it is no number, as with a lone ".".
   */
  public Float getCurrentPrice() {
    if (this.lastText.length() > 2) {
      try {
        return Float.parseFloat(this.lastText.split(" ")[0].replace(',', '.'));
      } catch (NumberFormatException e) {
        return null;
      }
    }
    return null;
  }
  
  protected void onTextChanged(CharSequence text, int startIndex, int lengthBefore, int lengthAfter)
  {
    super.onTextChanged(text, startIndex, lengthBefore, lengthAfter);
    String currencySymbol = Utils.getCurrencySymbol();
    String formatted;
    if (!text.toString().contains(currencySymbol)) {
      // Appends a space and the currency symbol when missing, so typing "5" becomes "5 " followed
      // by the symbol.
      formatted = String.format("%s %s", text.toString(), currencySymbol);
    } else {
      formatted = text.toString();
    }
    this.start = (startIndex + 1);
    // setText re-enters onTextChanged with the suffixed text. That text equals lastText, so this
    // check ends the recursion.
    if (!formatted.equals(this.lastText)) {
      this.lastText = formatted;
      setText(formatted);
      // A deletion leaves the cursor at the edit point, and an insertion moves it one past.
      if (lengthBefore > lengthAfter) {
        setSelection(startIndex);
      } else {
        setSelection(this.start);
      }
    }
  }
  
  protected void onSelectionChanged(int selStart, int selEnd)
  {
    super.onSelectionChanged(selStart, selEnd);
    if (this.lastText != null) {
      int length = this.lastText.length();
      if (length > 2) {
        // keep the cursor in front of the currency suffix
        if (length - 1 <= selEnd) {
          // Places the cursor just before the space. For example, "5 " plus a one-character symbol
          // has length 3, so the cursor goes to 1.
          int position = length - 2;
          setSelection(position);
          this.start = position;
        }
      } else {
        setSelection(0);
      }
    }
  }
}
