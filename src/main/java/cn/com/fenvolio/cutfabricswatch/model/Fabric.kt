/*
 * Holds the fields of one scanned fabric and turns them into labelled rows for display.
 */
package cn.com.fenvolio.cutfabricswatch.model

/**
 * The fabric a scanned swatch code stands for, as GetMlxx answers it.
 */
class Fabric {
    var mlcode: String? = null
    //等级
    var dj: String? = null
    //装箱单号
    var zxdh: String? = null

    /**
     * Rebuilt on each read, three rows in fixed order, with zxdh shown under the 箱号 label.
     */
    val titleAndValueList: List<TitleAndValue>
        get() = listOf(
            TitleAndValue("面料", mlcode),
            TitleAndValue("等级", dj),
            TitleAndValue("箱号", zxdh)
        )
}
