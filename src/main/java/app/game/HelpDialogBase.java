package app.game;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dk.lantevik.aircontrolfull.R;

/**
 * Paged help dialog; a subclass sets the page count and draws the current page in refreshPage.
 */
public abstract class HelpDialogBase implements View.OnClickListener {

   /** Titles of the help pages. */
   final String[] helpTitles;
   /** Texts of the help pages. */
   final String[] helpTexts;
   /** Titles of the cargo help pages. */
   final String[] helpCargoTitles;
   /** Texts of the cargo help pages. */
   final String[] helpCargoTexts;

   /**
    * Construct a new dialog view base.
    * 
    * @param context Context for the execution.
    */
   public HelpDialogBase(Context context) {
      Resources r = context.getResources();
      this.helpTitles = r.getStringArray(R.array.helpTitles);
      // Each resource array is checked right after loading, so a missing one fails in the
      // constructor.
      AppInfo.requireInitialised(helpTitles);
      this.helpTexts = r.getStringArray(R.array.helpTexts);
      AppInfo.requireInitialised(helpTexts);
      this.helpCargoTitles = r.getStringArray(R.array.helpCargoTitles);
      AppInfo.requireInitialised(helpCargoTitles);
      this.helpCargoTexts = r.getStringArray(R.array.helpCargoTexts);
      AppInfo.requireInitialised(helpCargoTexts);
   }

   // Dialog controls
   Button okButton;
   private View nextButton;
   private View prevButton;
   private TextView helpTextView;
   private TextView helpTitleView;

   protected int pageIndex;
   private int pageCount;

   /**
    * Bind this dialog wrapper to the given view.
    * 
    * @param dialogView the view to bind.
    */
   public final View bindView(View dialogView) {
      this.okButton = (Button) dialogView.findViewById(R.id.btnHelpOk);
      this.nextButton = dialogView.findViewById(R.id.btnHelpNext);
      this.prevButton = dialogView.findViewById(R.id.btnHelpPrev);
      this.okButton.setOnClickListener(this);
      this.nextButton.setOnClickListener(this);
      this.prevButton.setOnClickListener(this);

      this.helpTitleView = (TextView) dialogView.findViewById(R.id.helpTitle);
      this.helpTextView = (TextView) dialogView.findViewById(R.id.helpText);
      return dialogView;
   }

   /**
    * Also resets to the first page, so a new count never leaves the index out of range.
    */
   protected final void setPageCount(int count) {
      this.pageCount = count;
      this.pageIndex = 0;
   }

   protected final void showPage(String title, String body) {
      boolean firstPage = pageIndex == 0;
      // With a single page, both first and last hold and both arrows are hidden.
      boolean lastPage = pageIndex == pageCount - 1;

      helpTitleView.setText(title);
      helpTextView.setText(body);

      // INVISIBLE rather than GONE, so the layout does not move between pages.
      this.prevButton.setVisibility(firstPage ? View.INVISIBLE : View.VISIBLE);
      this.nextButton.setVisibility(lastPage ? View.INVISIBLE : View.VISIBLE);
   }

   /** Go to the previous help page. */
   protected final void prevPage() {
      this.pageIndex--;
      // Stays on the first page instead of going negative.
      if (this.pageIndex < 0) {
         this.pageIndex = 0;
      }
      refreshPage();
   }

   protected abstract void refreshPage();

   /** Go to the next help page. */
   protected final void nextPage() {
      this.pageIndex++;
      // Stays on the last page; the check assumes the index moves up one step at a time.
      if (this.pageIndex == this.pageCount) {
         this.pageIndex = this.pageCount - 1;
      }
      refreshPage();
   }
}
