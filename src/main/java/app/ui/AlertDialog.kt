/*
 * A `Dialog` built from the `alert_controller` layout that shows an optional title, message and
 * custom view, plus buttons bound to `AlertAction` entries. Every constructor ends in the
 * five-argument one, which fills in the title and message views or hides them. Callers then
 * register actions with `addAction`. `show()` inserts the custom view and calls `layoutButtons`,
 * which picks one of three button layouts from the style and the number of actions. Each enabled
 * button gets an `ActionClickListener2` of kind 0, which reads its action from the button tag,
 * runs the handler and dismisses the dialog.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalnolin.touchpoint.R
import app.util.DeviceUtils

class AlertDialog : Dialog {

    /**
     * The resource ids are resolved to strings right away, and the style is fixed to the plain
     * alert style.
     */
    constructor(context: Context, titleId: Int, messageId: Int, customView: View?) :
        this(
            context = context,
            title = context.resources.getString(titleId),
            message = context.resources.getString(messageId),
            customView = customView,
            style = AlertControllerStyle.FMSAlertControllerStyleAlert
        )
    constructor(context: Context, titleId: Int, messageId: Int) :
            this(context, titleId, messageId, null)

    /**
     * Passing an empty message means the message view is hidden, since the check below treats
     * empty the same as null.
     */
    constructor(context: Context, title: String, view: View?):
                this(context,title,"", view, AlertControllerStyle.FMSAlertControllerStyleAlert)

    constructor(context: Context, title: String?, message: CharSequence?, style: AlertControllerStyle) :
            this(context, title, message, null, style)

    constructor(
        context: Context,
        title: String?,
        message: CharSequence?,
        customView: View?,
        style: AlertControllerStyle
    ) : super(context, R.style.AlertDialogTheme) {
        this.title = title
        this.message = message
        this.customView = customView
        this.style = style

        // The window feature has to be requested before `setContentView`; Android throws if it is
        // requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(R.layout.alert_controller)

        // Both button containers start hidden, and `layoutButtons` reveals only the one it fills.
        findViewById<View>(R.id.buttonView).visibility = View.GONE
        findViewById<View>(R.id.button_panel).visibility = View.GONE

        (findViewById<TextView>(R.id.dialog_title).also { titleView ->
            if (!title.isNullOrEmpty()) {
                titleView.text = title
            } else {
                titleView.visibility = View.GONE
            }
        })
        (findViewById<TextView>(R.id.dialog_message).also { messageView ->
            if (!message.isNullOrEmpty()) {
                messageView.text = message

                // Message without a title: the message takes its left margin as margin and padding
                // on all four sides, and uses the `edit_message_size` text size. For example, a
                // left margin of 24 px gives a 24 px margin and 24 px padding on every side.
                if (findViewById<View>(R.id.dialog_title).visibility == View.GONE) {
                    (messageView.layoutParams as LinearLayout.LayoutParams).also { lp ->
                        val sidePadding = lp.leftMargin

                        lp.setMargins(sidePadding, sidePadding, sidePadding, sidePadding)
                        messageView.layoutParams = lp

                        messageView.setPadding(
                            sidePadding,
                            sidePadding,
                            sidePadding,
                            sidePadding
                        )

                        // Pixel units are used because `getDimension` already returns the value
                        // converted to pixels.
                        messageView.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            this.context.resources.getDimension(R.dimen.edit_message_size)
                        )
                    }
                }
            } else {
                messageView.visibility = View.GONE
            }
        })
    }

    val title: String?
    val message: CharSequence?
    val customView: View?
    val style: AlertControllerStyle
    /**
     * The order of addition is the order of the buttons. Actions beyond the cap of the chosen
     * layout (5 or 4) are never shown.
     */
    val actions = ArrayList<AlertAction>()

    /**
     * Also stores the back-reference on the action. `show()` reads the list only when it lays out
     * the buttons, so actions must be added before then.
     */
    fun addAction(action: AlertAction) {
        this.actions.add(action)
        action.alert = this
    }
    fun layoutButtons() {
        // Bottom action sheet: the window is pinned to the bottom, sized to the screen width, and
        // the buttons are stacked with a separate cancel button.
        if (this.style == AlertControllerStyle.FMSAlertControllerStyleBottomActionSheet) {
            // The attributes are written back to the window so the new gravity takes effect.
            this.window?.also { window ->
                window.attributes.also { attributes ->
                    attributes.gravity = Gravity.BOTTOM
                    window.attributes = attributes
                }
            }

            val panel = findViewById<View>(R.id.button_panel)
            val bottomSheet = findViewById<View>(R.id.buttonViewBottom)
            val rootFrame = findViewById<View>(R.id.parentFrameContainer)
            val metrics = this.context.resources.displayMetrics

            rootFrame.layoutParams.also { lp ->
                lp.width = metrics.widthPixels

                rootFrame.layoutParams = lp
            }

            bottomSheet.layoutParams.also { lp ->
                lp as RelativeLayout.LayoutParams
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT

                // Leaves 15 dp between the sheet and each side of the screen.
                lp.setMarginEnd(DeviceUtils.dpToPx(this.context, 15f))
                lp.setMarginStart(DeviceUtils.dpToPx(this.context, 15f))

                bottomSheet.layoutParams = lp
            }

            // Slot 4 is the detached cancel button. `separators` is indexed in step with it, and
            // `null` at slots 0 and 4 means those buttons get no separator.
            val buttons = arrayOf<Button>(
                findViewById(R.id.button_0),
                findViewById(R.id.button_1),
                findViewById(R.id.button_2),
                findViewById(R.id.button_3),
                findViewById(R.id.button_bottom_cancel)
            )

            val separators = arrayOf<View?>(
                null,
                findViewById(R.id.separator_2),
                findViewById(R.id.separator_3),
                findViewById(R.id.separator_4),
                null
            )

            // At most 5 actions are shown; with 7 actions, the last 2 are ignored.
            val maxButtons = if (actions.size > 5) 5 else actions.size
            for (i in 0 until maxButtons) {
                //Last?
                if (i == maxButtons - 1) {
                    if (actions[i].style == AlertActionStyle.FMSAlertActionStyleCancel) {
                        separators[i] = null
                        buttons[i] = buttons[4]

                        buttons[i].layoutParams.also { lp ->
                            lp as LinearLayout.LayoutParams

                            lp.topMargin = DeviceUtils.dpToPx(this.context, 15f)
                            lp.bottomMargin = lp.topMargin

                            buttons[i].layoutParams = lp
                        }
                    } else {
                        panel.layoutParams.also { lp ->
                            lp as LinearLayout.LayoutParams

                            lp.bottomMargin = DeviceUtils.dpToPx(this.context, 15f)

                            panel.layoutParams = lp
                        }
                    }
                }

                // With five actions the fifth always lands on `button_bottom_cancel`, because that
                // is slot 4; its style only changes the margins.
                val button = buttons[i]
                val separator = separators[i]
                val action = actions[i]

                bindAction(button, action)

                button.visibility = View.VISIBLE

                separator?.visibility = View.VISIBLE
            }

            // In this layout, a touch outside the dialog cancels it.
            this.setCanceledOnTouchOutside(true)

            panel.visibility = View.VISIBLE
            panel.background = ContextCompat.getDrawable(this.context, R.drawable.action_sheet_background)
            bottomSheet.setBackgroundResource(android.R.color.transparent)
        } else {
            // Vertical list for the action-sheet style or any count other than two: an alert with
            // 1 or 3 actions ends up here, and so does one with 0, in which case the panel is
            // shown with no buttons.
            if (this.style == AlertControllerStyle.FMSAlertControllerStyleActionSheet || actions.size != 2) {
                val buttons = arrayOf<Button>(
                    findViewById(R.id.button_0),
                    findViewById(R.id.button_1),
                    findViewById(R.id.button_2),
                    findViewById(R.id.button_3)
                )

                val separators = arrayOf<View>(
                    findViewById(R.id.separator_1),
                    findViewById(R.id.separator_2),
                    findViewById(R.id.separator_3),
                    findViewById(R.id.separator_4)
                )

                // At most 4 actions are shown; each shown button also shows the separator at the
                // same index.
                val maxButtons = if (actions.size > 4) 4 else actions.size

                for (i in 0 until maxButtons) {
                    val button = buttons[i]
                    val separator = separators[i]
                    val action = actions[i]

                    bindAction(button, action)

                    button.visibility = View.VISIBLE

                    separator.visibility = View.VISIBLE
                }

                // Of the styles in this branch, only the action sheet can be cancelled by an
                // outside touch.
                this.setCanceledOnTouchOutside(this.style == AlertControllerStyle.FMSAlertControllerStyleActionSheet)
                findViewById<View>(R.id.button_panel).visibility = View.VISIBLE
            } else {
                // Reached only by a non-action-sheet style with exactly two actions, so
                // `actions[0]` and `actions[1]` both exist. They go to `button_dcl` and
                // `button_ncl` in that order.
                val buttons = arrayOf(
                    findViewById<Button>(R.id.button_dcl),
                    findViewById<Button>(R.id.button_ncl)
                )

                val maxButtons = 2

                for (i in 0 until maxButtons) {
                    val button = buttons[i]
                    val action = actions[i]

                    bindAction(button, action)
                }

                setCanceledOnTouchOutside(false)
                findViewById<View>(R.id.buttonView).visibility = View.VISIBLE
                // The pair layout shows `separator_1` itself, because this branch uses no
                // separator array.
                findViewById<View>(R.id.separator_1).visibility = View.VISIBLE
            }
        }
    }

    //Overrides
    override fun show() {
        // The custom view is added to `custom_layout` and that container is made visible before
        // the buttons are laid out.
        this.customView?.also { customLayout ->
            findViewById<View>(R.id.custom_layout).visibility = View.VISIBLE

            (findViewById<ViewGroup>(R.id.custom_layout)).also {
                it.addView(customLayout)
            }
        }

        //Layout buttons
        layoutButtons()

        //Set up cancel listener
        this.setOnCancelListener(CancelListener(3, this))

        //No title, message or custom view? Hide the separator line
        if (customView == null &&
            (this.message == null || this.message.isNullOrEmpty()) &&
            (this.title == null || this.title.isNullOrEmpty())) {
            findViewById<View>(R.id.separator_1).visibility = View.GONE
        }

        //Show right away
        super.show()
    }
    /**
     * Left empty so the back key neither cancels nor dismisses the dialog; it closes through its
     * actions or, where enabled, an outside touch.
     */
    override fun onBackPressed() {
    }

    /**
     * Sets the button's text, tag, text color and click listener from a single action.
     */
    fun bindAction(button: Button, action: AlertAction) {
        button.text = action.title
        // ActionClickListener2 reads the action back from this tag.
        button.tag = action

        // The text color follows the style: destructive and cancel each have their own color, and
        // cancel is also bold.
        if (action.style == AlertActionStyle.FMSAlertActionStyleDestructive) {
            button.setTextColor(ContextCompat.getColor(this.context, R.color.alert_action_destructive))
        } else if (action.style == AlertActionStyle.FMSAlertActionStyleCancel) {
            button.setTextColor(ContextCompat.getColor(this.context, R.color.alert_action_cancel))
            button.setTypeface(null, Typeface.BOLD)
        } else {
            button.setTextColor(ContextCompat.getColor(this.context, R.color.alert_action_normal))
        }

        // A disabled action keeps its label but gets no listener. Its text color is replaced with
        // a fixed value that overrides the style color set above.
        if (action.enabled) {
            // Kind 0 with this dialog as `data`; the listener reads the action back from the tag
            // set above.
            button.setOnClickListener(ActionClickListener2(0, this))
        } else {
            button.setOnClickListener(null)
            button.setTextColor(0x50979797)
        }
    }
}
