/*
 * Adapts a warehouse record to NameAndValue, exposing its name as the title, its code as the
 * value, and its edit flag.
 */
package cn.com.fenvolio.cutfabricswatch.model

class Warehouse : NameAndValue() {

    private var ckcode: String? = null
    private var ckmc: String? = null
    private var isEditKczl: String? = null //是否可编辑重量

    /**
     * Each getter throws if its field is still null.
     */
    override fun getTitle(): String {
        return ckmc!!
    }

    override fun getVal(): String {
        return ckcode!!
    }

    override fun getIsEdit(): String {
        return isEditKczl!!
    }
}
