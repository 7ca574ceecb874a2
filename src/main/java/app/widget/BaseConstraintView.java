/*
 * Abstract ConstraintLayout base implementing ContainerView, constructed with a null context and
 * null attributes, with DEFAULT_STATE set to 0 in a static initializer.
 */
package app.widget;

import androidx.constraintlayout.widget.ConstraintLayout;

import views.ContainerView;

public abstract class BaseConstraintView extends ConstraintLayout
        implements ContainerView
{
  public static final int DEFAULT_STATE;

  static
  {
    DEFAULT_STATE = 0;
  }

  protected BaseConstraintView()
  {
    super(null, null);
  }
}
