// Stand-in for the shrunk library interface that BaseConstraintView (a ConstraintLayout copy)
// declares; it declares no members.
package views;

public interface ContainerView {
}
