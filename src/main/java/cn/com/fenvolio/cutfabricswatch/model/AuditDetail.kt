/*
 * Holds one reviewed bill row as nullable strings and turns them into labelled rows for the detail
 * list.
 */
package cn.com.fenvolio.cutfabricswatch.model

/**
 * A reviewed bill row, as GetYfh and GetYfhDetail answer it.
 */
class AuditDetail {
    //单据日期
    var djrq: String? = null
    //单据编号
    var djbh: String? = null
    var rowGuid: String? = null
    var cwh: String? = null
    //面料编码
    var mlbm: String? = null
    var lydw: String? = null
    var xh: String? = null

    /**
     * Rebuilt on every read, always six rows in this order; a null field still gives a row, with a
     * null value, and cwh is shown under the 仓位号 label.
     */
    val titleAndValueList: List<TitleAndValue>
        get() = listOf(
            TitleAndValue("单据编号", djbh),
            TitleAndValue("单据日期", djrq),
            TitleAndValue("面料编码", mlbm),
            TitleAndValue("仓位号", cwh),
            TitleAndValue("箱号", xh),
            TitleAndValue("领用单位", lydw)
        )
}
