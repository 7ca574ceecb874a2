// Stand-in for the shrunk library type of ServiceRegistration's registry field; no member of it
// is called.
package T0;

public final class Servicinator {
}
