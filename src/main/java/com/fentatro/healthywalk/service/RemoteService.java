package com.fentatro.healthywalk.service;

/**
 * 远程守护服务（独立进程）：同 LocalService，保持计步服务运行
 */
public class RemoteService extends LocalService {
}
