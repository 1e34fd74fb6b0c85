/* Stand-in for com.mylhyl's zxing scanner (com.mylhyl.zxing.scanner, not served by any registry here): the scan result callback. */
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface OnScannerCompletionListener {
    /**
     * 扫描完成。rawResult 为 null 表示画面里没有找到码，这时 parsedResult 和 barcode 也为 null。
     */
    void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
