/*
 * Routes a view click by the integer `kind`, which picks both the action and the runtime type
 * `data` must have. Kind 0 runs the `AlertAction` stored in the clicked view's tag, then dismisses
 * the `AlertDialog` in `data`. Kind 1 toggles the info panel of an `ImageViewerFragment`, kind 2
 * runs a `Runnable`, and any other value makes a `TermsOfServiceFragment` dismiss itself. Every
 * branch casts `data` without a check, so a mismatched pair fails with `ClassCastException` on the
 * first click.
 */
package app.ui

import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.zalnolin.touchpoint.R
import com.zalnolin.touchpoint.fragments.DeferredTask
import com.zalnolin.touchpoint.fragments.ImageViewerFragment
import com.zalnolin.touchpoint.fragments.TermsOfServiceFragment

class ActionClickListener2(
    //0:AlertAction, 1:ImageViewer, 2:Runnable, otherwise:TermsOfService
    val kind: Int,
    val data: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when(kind) {
            0 -> {
                // The tag must already hold an `AlertAction`, as `AlertDialog.bindAction` sets it,
                // or this cast throws.
                val action = v.tag as AlertAction

                // The handler is optional, but the dialog is dismissed either way, and only after
                // the handler has returned.
                action.handler?.handle(action)
                (data as AlertDialog).dismiss()
            }
            1 -> {
                (data as ImageViewerFragment).also { imageViewerDlg ->
                    if (imageViewerDlg.infoVisible) {
                        // A tap while the info is showing hands the hiding to `resetInfoPanel`;
                        // the else branch below shows the panel instead.
                        imageViewerDlg.resetInfoPanel()
                    } else {
                        imageViewerDlg.infoVisible = true

                        // The counter is 1-based: pager item 0 of 3 documents shows "1/3". The
                        // same position indexes `documents`, so the pager must not be past the end
                        // of the list.
                        imageViewerDlg.pager.currentItem.also { position ->
                            imageViewerDlg.pageCounter.text =
                                "${position + 1}/${imageViewerDlg.documents.size}"
                            imageViewerDlg.pageCounter.visibility = View.VISIBLE
                            imageViewerDlg.descriptionView.text =
                                imageViewerDlg.documents[position].detailedDescription()
                            imageViewerDlg.descriptionView.visibility = View.VISIBLE

                            // With no context the icon and panel height are left unchanged, even
                            // though the flag, counter and description above were already set.
                            imageViewerDlg.context?.let { context ->
                                imageViewerDlg.infoIcon.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        context,
                                        R.drawable.btn_content_info_light
                                    )
                                )

                                (imageViewerDlg.infoPanel.layoutParams as RelativeLayout.LayoutParams).also { lp ->
                                    lp.height = TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        60f,
                                        context.resources.displayMetrics
                                    ).toInt()
                                    // Assigning the params back is what makes the panel lay out
                                    // again with its new height.
                                    imageViewerDlg.infoPanel.layoutParams = lp
                                }
                            }
                        }
                    }
                }
            }
            2 -> {
                (data as Runnable).run()
            }
            else -> {
                (data as TermsOfServiceFragment).also { fragment ->
                    fragment.dismissPresenting(true, DeferredTask(2, fragment))
                }
            }
        }
    }
}
