#!/usr/bin/env python3
"""Stand-in for the application host behind UtilityWindow.LOGIN_URL, which can't be had here.

Serves POST /Application/GetSignedData on 127.0.0.1 at the port given on the command line and
answers from the applicants in stubs/applicants.json. Usage: python3 stubs/application_host.py 8085
"""
import datetime, json, os, sys
from http.server import BaseHTTPRequestHandler, HTTPServer

APPLICANTS = os.path.join(os.path.dirname(os.path.abspath(__file__)), "applicants.json")


def answer(body):
    try:
        request = json.loads(body)
        number, key = request["applicationNo"], request["downloadKey"]
    except (ValueError, TypeError, KeyError):
        return {"message": "error"}
    with open(APPLICANTS) as f:
        applicant = next((a for a in json.load(f) if a["applicationNo"] == number), None)
    if applicant is None:
        return {"message": "not-found"}
    if applicant["downloadKey"] != key:
        return {"message": "Fail"}
    if applicant["status"] == "downloaded":
        return {"message": "already"}
    if applicant["status"] == "pending":
        return {"message": "not-download"}
    if applicant["validTill"] < datetime.date.today().isoformat():
        return {"message": "expired", "text": "Download key expired on " + applicant["validTill"]}
    data = {k: v for k, v in applicant.items() if k not in ("downloadKey", "status", "validTill")}
    return {"message": "Success", "data": data}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path != "/Application/GetSignedData":
            self.send_error(404)
            return
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        reply = json.dumps(answer(body)).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(reply)))
        self.end_headers()
        self.wfile.write(reply)


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
