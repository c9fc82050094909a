package com.brivitro.print.core

/**
 * 打印结果: 打印机执行后产出的数据(指令, 预览图...)
 */
interface IResult<T> {
    var data: T?
}
