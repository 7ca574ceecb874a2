// Stand-in for the shrunk library interface that ToolCommand declares; it declares no members.
package app.color.state;

public interface CommandEntry {
}
