package unnamed;

/**
 * Single-method callback that receives one ResultData.
 */
public interface ResultCallback3 {
    void onResult(ResultData result);
}
