/*
 * Turns the key presses of a fractions calculator into a row of FractionView cells inside
 * begin_liner_layout_for_zapis, one cell per number, operator or bracket, and refuses bad input
 * with a Toast. Every new_sdelay_zapis_* and delete method branches on predidushaya_zapis, the
 * kind of the last entry, and then updates it together with colichestvo, the cell count, and
 * current_view, the last cell. The bracket counters cap nesting and let zapis_ravno check balance
 * before evaluation. context and begin_liner_layout_for_zapis are used without null checks, so
 * they must be set before any input method runs.
 */
package org.qtproject.example.gumDev_Fractions_Calculator;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

public class logic
{
 /**
  * colichestvo mirrors the child count of begin_liner_layout_for_zapis; every addView and
  * removeViewAt in this class changes it by one, and getChildAt(colichestvo-1) is taken as the
  * last cell.
  */
 int colichestvo=0,pix_for_begin_layout;
 /**
  * Cell limit checked before some appends with colichestvo>40, so the check passes while 40 or
  * fewer cells exist.
  */
 final int max_dlina_virazheniya=40;
 int new_otkr_skobki=0,new_zakr_skobki=0;
 static String decimal_separator=".";
 /**
  * Kind of the last entry: "P" for an empty row, "D" for a fraction part, "C" for whole-part
  * digits, "U" for a lone unary minus, "," or "." for a decimal separator, or the operator or
  * bracket symbol itself.
  */
 String predidushaya_zapis="P";
 /**
  * Vertical offset passed to every Toast so that messages sit at a set height above or below the
  * centre.
  */
 int scale_y=0;
 static Context context=null;
 LinearLayout begin_liner_layout_for_zapis=null;
 FractionView current_view=null;
 Toast toast=null;

 /**
  * Clears a non-empty numerator, then picks the new state: stays "D" while a denominator remains,
  * becomes "C" if whole-part digits exist, "U" if only a minus is left, or removes the emptied
  * cell.
  */
 void delete_chislitel()
 {
  if(predidushaya_zapis.equals("D")&&current_view.dlinna_chisla_CHISLITEL>0)
  {
   current_view.set_chislitel("");
   current_view.dlinna_chisla_CHISLITEL=0;
   if(current_view.dlinna_chisla_CELAYA_CHAST_nuli>0)current_view.dlinna_chisla_CELAYA_CHAST_nuli=0;
   if(current_view.dlinna_chisla_ZNAMENATEL==0)
   if(current_view.dlinna_chisla_CELAYA_CHAST==0)
   if(!current_view.unarniy_minus.getText().toString().isEmpty())predidushaya_zapis="U";
   else   delete_last_view();
   else   predidushaya_zapis="C";
  }
 }
 /**
  * Same as delete_chislitel but for the denominator, keeping "D" while a numerator remains.
  */
 void delete_znamenatel()
 {
  if(predidushaya_zapis.equals("D")&&current_view.dlinna_chisla_ZNAMENATEL>0)
  {
   current_view.set_znamenatel("");
   current_view.dlinna_chisla_ZNAMENATEL=0;
   if(current_view.dlinna_chisla_CHISLITEL==0)
   if(current_view.dlinna_chisla_CELAYA_CHAST==0)
   if(!current_view.unarniy_minus.getText().toString().isEmpty())predidushaya_zapis="U";
   else   delete_last_view();
   else   predidushaya_zapis="C";
  }
 }
 void delete_chislitel_i_znamenatel()
 {
  if(predidushaya_zapis.equals("D"))
  {
   // When the numerator is empty but the denominator is not, only the denominator needs clearing;
   // either branch leaves both fraction parts empty.
   if(current_view.dlinna_chisla_CHISLITEL!=0||current_view.dlinna_chisla_ZNAMENATEL==0)
   {
    current_view.set_chislitel("");
    current_view.dlinna_chisla_CHISLITEL=0;
    if(current_view.dlinna_chisla_CELAYA_CHAST_nuli>0)current_view.dlinna_chisla_CELAYA_CHAST_nuli=0;
    if(current_view.dlinna_chisla_ZNAMENATEL!=0){current_view.set_znamenatel("");current_view.dlinna_chisla_ZNAMENATEL=0;}
   }
   else
   {current_view.set_znamenatel("");current_view.dlinna_chisla_ZNAMENATEL=0;}
   if(current_view.dlinna_chisla_CELAYA_CHAST==0)
   if(!current_view.unarniy_minus.getText().toString().isEmpty())predidushaya_zapis="U";
   else   delete_last_view();
   else   predidushaya_zapis="C";
  }
 }

 /**
  * Only an entry ending in a fraction is checked: a denominator without numerator, a numerator
  * without denominator, or a zero fraction right after a "/" cell are rejected.
  */
 boolean ok_function()//Если выражение записано верно, то она вернет true, в противном случае false и отправит соответствующее сообщение в Toast
 {
  if(predidushaya_zapis.equals("D"))
  {
   if((current_view.dlinna_chisla_CHISLITEL==0&&current_view.dlinna_chisla_ZNAMENATEL!=0))
   {error_string(context.getResources().getString(R.string.error_5));return false;}
   else
   if(current_view.dlinna_chisla_ZNAMENATEL==0)
   {error_string(context.getResources().getString(R.string.error_7));return false;}
   else if(current_view.proverka_na_null()&&colichestvo>1&&((FractionView)begin_liner_layout_for_zapis.getChildAt(colichestvo-2)).celaya_chast.getText().toString().equals("/"))
   {error_string(context.getResources().getString(R.string.error_6));return false;}
  }
  return true;
 }

 void deleteAll()//сброс строки (все линиары будут удалены из главного контейнера, и все переменные будут задествованны в соответствии с тем, что перед нами чистое поле
 {
  // With no cells there is nothing to remove and the counters are already in their empty-row
  // values.
  if(colichestvo>0)
  {
   begin_liner_layout_for_zapis.removeAllViews();
   if(new_otkr_skobki>0)new_otkr_skobki=0;
   if(new_zakr_skobki>0)new_zakr_skobki=0;
   colichestvo=0;
   predidushaya_zapis="P";
  }
 }
 void delete_posledniy_simvol()
 {
  if(colichestvo>0)
  {
   if(predidushaya_zapis.equals("D"))
   {
    // The fraction is dropped as a whole; the state falls back to "C", or "U" for a minus-only
    // cell, or, when the cell would be left empty, the cell is removed and nothing else runs.
    if(current_view.dlinna_chisla_CELAYA_CHAST==0)if(!current_view.unarniy_minus.getText().toString().isEmpty())predidushaya_zapis="U";else{delete_last_view();return;}
    else   predidushaya_zapis="C";
    current_view.chislitel.setText("");
    current_view.set_znamenatel("");
    current_view.dlinna_chisla_ZNAMENATEL=0;
    current_view.dlinna_chisla_CHISLITEL=0;
    if(current_view.dlinna_chisla_CELAYA_CHAST_nuli>0)current_view.dlinna_chisla_CELAYA_CHAST_nuli=0;
   }

   else if(predidushaya_zapis.equals("C"))
   {
    if(current_view.dlinna_chisla_CELAYA_CHAST>1)
    {
     current_view.dlinna_chisla_CELAYA_CHAST--;
     // The index adds one when a separator is present because the separator takes a character; for
     // "12.5" with length 3, the new length 2 plus 1 points at '5', the digit being removed.
     if(current_view.celaya_chast.getText().toString().charAt(current_view.dlinna_chisla_CELAYA_CHAST+(current_view.zapyataya?1:0))=='0')current_view.dlinna_chisla_CELAYA_CHAST_nuli--;
     if(current_view.zapyataya)
     {
      // Continuing "12.5": charAt(2) is '.', so the state becomes the separator and the text is
      // cut to "12."; for "120" without a separator the removed '0' lowers the zero count and the
      // text becomes "12".
      if(current_view.celaya_chast.getText().toString().charAt(current_view.dlinna_chisla_CELAYA_CHAST)==','||current_view.celaya_chast.getText().toString().charAt(current_view.dlinna_chisla_CELAYA_CHAST)=='.')predidushaya_zapis=decimal_separator;
      current_view.set_celaya_chast(current_view.celaya_chast.getText().toString().substring(0,current_view.dlinna_chisla_CELAYA_CHAST+1));
     }
     else   current_view.set_celaya_chast(current_view.celaya_chast.getText().toString().substring(0,current_view.dlinna_chisla_CELAYA_CHAST));
    }
    else if(!current_view.unarniy_minus.getText().toString().isEmpty())
    {
     // The last digit goes but the cell stays because it still shows the unary minus.
     predidushaya_zapis="U";current_view.set_celaya_chast("");current_view.dlinna_chisla_CELAYA_CHAST--;
     if(current_view.dlinna_chisla_CELAYA_CHAST_nuli>0)current_view.dlinna_chisla_CELAYA_CHAST_nuli--;
    }
    else   delete_last_view();
   }
   else if(predidushaya_zapis.equals("U"))delete_last_view();

   else if(predidushaya_zapis.equals(",")||predidushaya_zapis.equals("."))
   {current_view.zapyataya=false;current_view.set_celaya_chast(current_view.celaya_chast.getText().toString().substring(0,current_view.dlinna_chisla_CELAYA_CHAST));predidushaya_zapis="C";}

   else{if(predidushaya_zapis.equals("("))
   {
    new_otkr_skobki--;
    // A "(" typed onto a minus-only cell shares that cell, so deleting it keeps the cell and
    // returns to the "U" state.
    if(!current_view.unarniy_minus.getText().toString().isEmpty()){predidushaya_zapis="U";current_view.set_celaya_chast("");return;}
   }
   else if(predidushaya_zapis.equals(")"))new_zakr_skobki--;
    // For operators and brackets the whole cell is removed and the state is rebuilt from the cell
    // that is now last.
    begin_liner_layout_for_zapis.removeViewAt(--colichestvo);
    if(colichestvo>0)
    {
     current_view=(FractionView) begin_liner_layout_for_zapis.getChildAt(colichestvo-1);//предыдущая запись определяется по новому последнему элементу
     if(current_view.dlinna_chisla_CHISLITEL>0)predidushaya_zapis="D";
     else if(current_view.dlinna_chisla_CELAYA_CHAST>0)predidushaya_zapis="C";
     else predidushaya_zapis=current_view.celaya_chast.getText().toString();
    }
    else
    {
     if(new_otkr_skobki>0)new_otkr_skobki=0;
     if(new_zakr_skobki>0)new_zakr_skobki=0;
     predidushaya_zapis="P";
    }
    // Posted so the scroll runs after the layout has absorbed the removed width, keeping the row's
    // right end in view.
    FractionView.linear_layout.post(new Runnable(){
     @Override public void run(){FractionView.horizontalScrollView.fullScroll(View.FOCUS_RIGHT);}});
   }
  }
 }
 void delete_posledniy_simvol_chislitel()
 {
  if(predidushaya_zapis.equals("D"))//удаляем последний символ числителя
  if(current_view.dlinna_chisla_CHISLITEL>0)
  {
   if(current_view.dlinna_chisla_CHISLITEL>1)
   {
    current_view.dlinna_chisla_CHISLITEL--;
    // Checks the character just cut off; only a removed '0' lowers the numerator zero count.
    if(current_view.chislitel.getText().toString().charAt(current_view.dlinna_chisla_CHISLITEL)=='0')current_view.dlinna_chisla_CHISLITEL_nuli--;
    current_view.set_chislitel(current_view.chislitel.getText().toString().substring(0,current_view.dlinna_chisla_CHISLITEL));
   }
   else
   {
    // Removing the only numerator digit keeps "D" while a denominator remains, otherwise falls
    // back to "C" or "U" or removes the emptied cell.
    if(current_view.dlinna_chisla_ZNAMENATEL==0)
    if(current_view.dlinna_chisla_CELAYA_CHAST==0)
    if(!current_view.unarniy_minus.getText().toString().isEmpty())predidushaya_zapis="U";
    else   {delete_last_view();return;}
    else   predidushaya_zapis="C";
    current_view.set_chislitel("");
    current_view.dlinna_chisla_CHISLITEL--;
    if(current_view.dlinna_chisla_CHISLITEL_nuli>0)current_view.dlinna_chisla_CHISLITEL_nuli--;
   }
  }
 }
 void delete_posledniy_simvol_znamenatel()
 {
  if(predidushaya_zapis.equals("D"))//удаляем последний символ знаменателя
  if(current_view.dlinna_chisla_ZNAMENATEL>0)
  {
   if(current_view.dlinna_chisla_ZNAMENATEL>1)
   {current_view.dlinna_chisla_ZNAMENATEL--;current_view.set_znamenatel(current_view.znamenatel.getText().toString().substring(0,current_view.dlinna_chisla_ZNAMENATEL));}
   else
   {
    // Mirror of the numerator logic: "D" survives while a numerator remains, otherwise "C", "U",
    // or removal of the cell.
    if(current_view.dlinna_chisla_CHISLITEL==0) if(current_view.dlinna_chisla_CELAYA_CHAST==0) if(!current_view.unarniy_minus.getText().toString().isEmpty())predidushaya_zapis="U";else{delete_last_view();return;}else predidushaya_zapis="C";
    current_view.set_znamenatel("");
    current_view.dlinna_chisla_ZNAMENATEL--;
   }
  }
 }
 /**
  * Removes the last cell and restores the state from the new last cell's whole-part text, which is
  * the symbol for operator and bracket cells.
  */
 void delete_last_view()//удаляет последний элемент выражения
 {
  begin_liner_layout_for_zapis.removeViewAt(--colichestvo);
  if(colichestvo>0)
  {current_view=(FractionView)begin_liner_layout_for_zapis.getChildAt(colichestvo-1);predidushaya_zapis=current_view.celaya_chast.getText().toString();}
  else
  {
   if(new_otkr_skobki>0)new_otkr_skobki=0;
   if(new_zakr_skobki>0)new_zakr_skobki=0;
   predidushaya_zapis="P";
  }
  FractionView.linear_layout.post(new Runnable(){
   @Override public void run(){FractionView.horizontalScrollView.fullScroll(View.FOCUS_RIGHT);}});
 }
 /**
  * Reports an error when the last cell passes proverka_na_null and the cell before it is a "/"
  * operator.
  */
 boolean delenie_na_null()
 {
  boolean null_flag=false;
  if(current_view.proverka_na_null()&&colichestvo>1&&((FractionView)begin_liner_layout_for_zapis.getChildAt(colichestvo-2)).celaya_chast.getText().toString().equals("/"))
  {error_string(context.getResources().getString(R.string.error_8));null_flag=true;}
  return null_flag;
 }
 protected void create_new_FractionView()
 {
  current_view=new FractionView();
  // Only the first cell of the row gets side padding.
  if(colichestvo==0)current_view.begin_layout.setPadding(pix_for_begin_layout,0,pix_for_begin_layout,0);
  begin_liner_layout_for_zapis.addView(current_view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
  colichestvo++;
 }
 /**
  * Shows a message a FractionView put into its own error_string during an append, then empties
  * that field so the same message is not shown again.
  */
 void errors_test()
 {
  if(!current_view.error_string.isEmpty())
  {
   // Cancelling the previous Toast makes a new error replace it instead of queueing behind it.
   if(toast!=null)toast.cancel();
   toast=Toast.makeText(context,current_view.error_string,Toast.LENGTH_SHORT);
   current_view.error_string="";
   toast.setGravity(Gravity.CENTER, 0,scale_y);
   toast.show();
  }
 }

//вывод сообщения об ошибке в Toast
 void error_string(String message_chars)
 { if(toast!=null)toast.cancel();
  toast=Toast.makeText(context,message_chars,Toast.LENGTH_SHORT);
  toast.setGravity(Gravity.CENTER, 0,scale_y);
  toast.show();
 }
 //далее начинаются многочисленные методы,для добавления числа в то или иное поле дроби и для добавления нового разделителя
 public void new_sdelay_zapis_CHISLITEL(String zapis,boolean zapis_equals_null)//ветки switch намеренно проваливаются в следующие
 {
  // From ")" the cases fall through: a "×" cell is inserted, then a new cell is made, then the
  // first numerator digit is written; "U" and "C" put the numerator into the existing cell next to
  // the minus or whole part.
  switch(predidushaya_zapis)
  {
   case")":create_new_FractionView();current_view.set_celaya_chast("×");
   case "P":case "+":case "−":case "×":case"/":case"(":create_new_FractionView();
   case "U":case "C":
    if(zapis_equals_null)current_view.dlinna_chisla_CHISLITEL_nuli++;
    current_view.dlinna_chisla_CHISLITEL++;
    current_view.set_chislitel(zapis);
    predidushaya_zapis="D";break;
   default:
    // In the "D" state and the other states not listed, the digit is appended by the cell itself,
    // which may set error_string.
    current_view.zapis_CHISLITEL(zapis,zapis_equals_null);
    errors_test();//вывод ошибки, если она появилась
    break;
  }
 }
 public void new_sdelay_zapis_ZNAMENATEL(String zapis,boolean zapis_equals_null)
 {
  // A zero as the first denominator digit is refused before the state is looked at; before the
  // first cell there is no current_view yet.
  if((current_view==null||current_view.dlinna_chisla_ZNAMENATEL==0)&&zapis_equals_null)
  {
   error_string(context.getResources().getString(R.string.error_9));
   return;
  }
  // The same fall-through as the numerator: after ")" the row gains a "×" cell and a fresh cell
  // before the denominator digit is written below.
  switch(predidushaya_zapis)
  {
   case")":create_new_FractionView();current_view.set_celaya_chast("×");
   case "P":case "+":case "−":case "×":case"/":case"(":create_new_FractionView();
   case "U":case "C":break;
   default:
    current_view.zapis_ZNAMENATEL(zapis);
    errors_test();
    return;
  }
  current_view.dlinna_chisla_ZNAMENATEL++;
  current_view.set_znamenatel(zapis);
  predidushaya_zapis="D";
 }

 public void new_sdelay_zapis_CELOE_CHISLO(String zapis,boolean zapis_equals_null)
 {
  switch(predidushaya_zapis)
  {
   // A new number after a fraction starts its own cell only while the row is within the length
   // limit; then it falls into the ")" branch and gets a "×" cell first.
   case "D":if(colichestvo>max_dlina_virazheniya){error_string(context.getResources().getString(R.string.error_10));return;}
   case")":create_new_FractionView();current_view.set_celaya_chast("×");
   case "P":case "+":case "−":case "×":case"/":case"(":create_new_FractionView();
   // After a separator or a lone minus the digit joins the existing cell and the state becomes
   // "C".
   case ",":case ".":
   case "U":current_view.zapis_CELOE_CHISLO(zapis,zapis_equals_null);predidushaya_zapis="C";break;
   default :current_view.zapis_CELOE_CHISLO(zapis,zapis_equals_null);errors_test();break;
  }
 }
 public void new_sdelay_zapis_PLUS_MINUS_UMN_DEL(String zapis)
 {
  switch(predidushaya_zapis)
  {
   case "P": error_string(context.getResources().getString(R.string.error_11));break;
   // Typing a different operator right after one swaps the symbol in the same cell instead of
   // adding a cell.
   case"+":case "−":case "×":case "/"://если предыдущий знак такой же, как нынешний, то ошибка, иначе заменяем его
        if(zapis.equals(predidushaya_zapis)){error_string(context.getResources().getString(R.string.error_12));return;}
        current_view.set_celaya_chast(zapis);
        predidushaya_zapis=zapis;break;
   case"U":case",":case".":case "(":
        error_string(context.getResources().getString(R.string.error_13));
        break;
   // A whole number after "/" that passes the zero check stops the operator; otherwise it falls
   // into default and a new operator cell is made.
   case "C":if(delenie_na_null())break;
   default://создается новая FractionView, в которую записывается знак
        if(colichestvo>max_dlina_virazheniya){error_string(context.getResources().getString(R.string.error_10));return;}
        create_new_FractionView();
        current_view.set_celaya_chast(zapis);
        predidushaya_zapis = zapis;
        break;
  }
 }

 public void new_sdelay_zapis_OTKR_SKOBKA()
 {
  //ограничение длины выражения
  if(colichestvo>max_dlina_virazheniya){if(predidushaya_zapis.equals(",")||predidushaya_zapis.equals("."))error_string(context.getResources().getString(R.string.error_14));else error_string(context.getResources().getString(R.string.error_10));return;}
  //ограничение количества открывающих скобок
  if(new_otkr_skobki>8){if(predidushaya_zapis.equals(",")||predidushaya_zapis.equals("."))error_string(context.getResources().getString(R.string.error_14));else error_string(context.getResources().getString(R.string.error_15));return;}
  switch(predidushaya_zapis){
   // A minus-only cell takes the "(" into its own whole-part text, which lets the minus apply to
   // the bracket.
   case "U":
    break;
   case "P":
   case "+":
   case "−":case "×":
   case "/":
   case "(":
    create_new_FractionView();
    break;
   case "C":
    // A number ending the row gets an implied "×" cell before the bracket, after the zero-division
    // check passes.
    if(delenie_na_null())return;
   case ")":
   case "D"://перед скобкой ставится знак умножения
    create_new_FractionView();
    current_view.set_celaya_chast("×");
    create_new_FractionView();
    break;
   default:error_string(context.getResources().getString(R.string.error_14));return;}

  new_otkr_skobki++;
  current_view.set_celaya_chast("(");
  predidushaya_zapis="(";
 }

 public void new_sdelay_zapis_ZAKR_SKOBKA()
 {

  switch(predidushaya_zapis)
  {
   case "P"://первый знак не может быть закрывающей скобкой
    error_string(context.getResources().getString(R.string.error_16));return;
   case "(":
    error_string(context.getResources().getString(R.string.error_17));return;
   case "C":
    if(delenie_na_null())return;
   case "D":
   case ")":
    break;
   default:
    error_string(context.getResources().getString(R.string.error_13));return;
  }
  //если не найдено открывающей скобки выводи ошибку
  if(new_zakr_skobki+1>new_otkr_skobki){error_string(context.getResources().getString(R.string.error_18));return;}
  new_zakr_skobki++;
  create_new_FractionView();
  current_view.set_celaya_chast(")");
  predidushaya_zapis =")";
 }
 public void new_sdelay_zapis_ZAPYATAYA()
 {
  switch(predidushaya_zapis)
  {
   case "P": error_string(context.getResources().getString(R.string.error_19));break;
   case"+":case "−":case "×":case "/":
   case"U":case"(":case ")":case "D": error_string(context.getResources().getString(R.string.error_13));break;
   // Only one separator per number; a second one falls into default and is refused.
   case "C":if(!current_view.zapyataya)
    {
     current_view.zapyataya=true;
     current_view.celaya_chast_plus(decimal_separator);
     // Allows five more characters after the whole digits, e.g. "12" of length 2 may grow to
     // length 7.
     current_view.maksimalnaya_dlinna_chisla_CELAYA_CHAST_dlya_chisla_s_zapyatoy=current_view.dlinna_chisla_CELAYA_CHAST+5;//ограничение количества цифр после запятой
     predidushaya_zapis=decimal_separator;
     break;
    }
   default:error_string(context.getResources().getString(R.string.error_20));break;
  }
 }

 /**
  * Scans left from the cell before the last ")" to find its matching "(": each ")" passed raises
  * the nesting count and each "(" lowers it, and the first "(" reached at zero gets the minus; in
  * "( 2 × ( 3 ) )" the scan skips the inner pair and marks the cell at index 0.
  */
 void set_unarniy_minus_POSLE_ZAKR_SKOBKI()
 {
  byte kolichestvo_zakr_skobok=0;
  for(int i=colichestvo-2;i>=0;i--)
  switch(((FractionView)begin_liner_layout_for_zapis.getChildAt(i)).celaya_chast.getText().toString())
  {
   case "(": if(kolichestvo_zakr_skobok>0){kolichestvo_zakr_skobok--;break;}((FractionView)begin_liner_layout_for_zapis.getChildAt(i)).set_unarniy_minus();return;
   case ")":kolichestvo_zakr_skobok++;break;
  }
 }



 public void new_sdelay_zapis_UNARNIY_MINUS()
 {
  switch(predidushaya_zapis)
  {
   case"(":case"+":case "−":case "×":case "/":case "P":
    create_new_FractionView();
    current_view.unarniy_minus.setText("−");
    predidushaya_zapis="U";
    break;
   // Pressing minus again on a minus-only cell removes that cell.
   case "U":delete_last_view();break;
   case ")":set_unarniy_minus_POSLE_ZAKR_SKOBKI();break;
   // Other states hand the minus to the current cell's own set_unarniy_minus.
   default:current_view.set_unarniy_minus();break;
  }

 }

 /**
  * Returns whether a fraction may start now; a dangling separator or a whole part that already has
  * a separator blocks it and shows a message.
  */
 public boolean zapis_drob()
 {
  boolean drob=true;
  switch(predidushaya_zapis)
  {
   case ",":case".":error_string(context.getResources().getString(R.string.error_21));drob=false;break;
   case "C":if(current_view.zapyataya)drob=false;if(!drob)error_string(context.getResources().getString(R.string.error_22));break;
  }
  return drob;
 }

 /**
  * Returns true only when brackets balance and the row ends in a fraction, a ")" or a whole number
  * that is not a zero divisor.
  */
 public boolean zapis_ravno()
 {
  boolean ravno_flag=true;
  if(new_zakr_skobki==new_otkr_skobki)
   switch(predidushaya_zapis)
   {
    case "P":error_string(context.getResources().getString(R.string.error_24));ravno_flag=false;break;
    case"U":case ",":case "(":case".":case"+":case "−":case "×":case"/":error_string(context.getResources().getString(R.string.error_25));ravno_flag=false;break;
    case "D":case ")":break;
    default: if(delenie_na_null())ravno_flag=false;
   }
  else {error_string(context.getResources().getString(R.string.error_23));ravno_flag=false;}
  return ravno_flag;
 }
}
