package unnamed;

/** One step that fills a crash body; stage says which part is being built. */
public interface ReportAssembler {
    CrashBody passThrough(int stage, CrashBody body);

    CrashBody collectExitInfo(int stage, CrashBody body);
}
