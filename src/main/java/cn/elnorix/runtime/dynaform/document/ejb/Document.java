package cn.elnorix.runtime.dynaform.document.ejb;

/** 表单文档，菜单执行时只新建并传给脚本和视图 */
public class Document {
}
