#!/usr/bin/env python3
"""Stand-in for the screen server, which cannot be had here: device registration and the app
edition query on 127.0.0.1:8081 (stubs/hosts points the code's server names there).

POST /screen-client/screenEquipment/registerEquipmentInfo registers a device: a new device gets
a new equipmentNo, a known one (same serial, else same MAC) keeps its own for the life of the
process; screens.json assigns screens to stores by serial, unassigned ones get empty name, store
and url. GET /screen-admin/app_edition/query_newAPP answers the edition in screens.json.
Usage: python3 stubs/server/screen_server.py [port]"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

DATA_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'screens.json')
devices = {}  # serial, else MAC -> equipmentNo


class ScreenServer(BaseHTTPRequestHandler):
    def reply(self, code, msg, data=None):
        body = json.dumps({'code': code, 'msg': msg, 'page': 0, 'totals': 0, 'data': data},
                          ensure_ascii=False).encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        if self.path != '/screen-client/screenEquipment/registerEquipmentInfo':
            return self.send_error(404)
        try:
            device = json.loads(self.rfile.read(int(self.headers.get('Content-Length', 0))) or b'{}')
        except ValueError:
            return self.reply('400', '请求内容不是JSON')
        serial, mac = device.get('equipmentIndex', ''), device.get('equipmentMac', '')
        if not serial and not mac:
            return self.reply('400', '缺少序列号和MAC地址')
        key = serial or mac
        if key not in devices:
            devices[key] = 'EQ%04d' % (len(devices) + 1)
        with open(DATA_FILE, encoding='utf-8') as f:
            screen = json.load(f)['screens'].get(serial, {})
        self.reply('200', '注册成功', {
            'id': str(list(devices).index(key) + 1), 'equipmentNo': devices[key], 'equipmentIndex': serial,
            'equipmentIp': device.get('equipmentIp', ''), 'equipmentMac': mac,
            'equipmentPixel': device.get('equipmentPixel', ''), 'equipmentVersion': device.get('equipmentVersion', ''),
            'equipmentName': screen.get('equipmentName', ''), 'storeName': screen.get('storeName', ''),
            'url': screen.get('url', '')})

    def do_GET(self):
        if self.path.split('?')[0] != '/screen-admin/app_edition/query_newAPP':
            return self.send_error(404)
        with open(DATA_FILE, encoding='utf-8') as f:
            self.reply('200', 'ok', json.load(f)['edition'])


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8081
    print('screen server stand-in on 127.0.0.1:%d' % port, flush=True)
    ThreadingHTTPServer(('127.0.0.1', port), ScreenServer).serve_forever()
