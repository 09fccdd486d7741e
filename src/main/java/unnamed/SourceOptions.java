package unnamed;

/** Options handed together with a DataSource; ExitInfoAdapter drops them. */
public interface SourceOptions {
}
