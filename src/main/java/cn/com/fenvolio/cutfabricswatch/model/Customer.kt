/*
 * Feeds a chooser row: lydwmc is the title shown and lydw the value stored, and either getter
 * throws while its field is still null.
 */
package cn.com.fenvolio.cutfabricswatch.model

/**
 * 领用单位, as GetPickOrgFrame answers it.
 */
class Customer : NameAndValue() {

    private var lydw: String? = null
    private var lydwmc: String? = null

    override fun getTitle(): String {
        return lydwmc!!
    }

    override fun getVal(): String {
        return lydw!!
    }
}
