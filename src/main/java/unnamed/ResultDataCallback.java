package unnamed;

/**
 * Single-method callback that receives one ResultData.
 */
public interface ResultDataCallback {
    void onResult(ResultData result);
}
